/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/** The integrated server: a world folder, the command tree and the players online. */
public class MinecraftServer {
    private final Path worldPath;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    /** Where the feedback of every command source is shown. */
    public final Consumer<String> output;

    public MinecraftServer(Path worldPath, Consumer<String> output) {
        this.worldPath = worldPath;
        this.output = output;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.id).normalize(); }

    /** The server console, at the highest permission level and with no player. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }

    /** Runs a command line (without "/"); a syntax error is shown to the source as a failure. */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            output.accept("ERROR: " + e.getMessage());
            return 0;
        }
    }
}
