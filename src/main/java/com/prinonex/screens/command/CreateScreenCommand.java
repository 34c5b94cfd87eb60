/*
 * Adds the createscreen command. It stores a new empty screen under a single-word name, writes the
 * store to disk, and sends the screen to the calling player with the sync packet's true flag so
 * they can start editing it.
 */
package com.prinonex.screens.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.network.NetworkHandler;
import com.prinonex.screens.network.ScreenDataSyncPacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class CreateScreenCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("createscreen")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            return createScreen(ctx.getSource(), name);
                        })));
    }

    private static int createScreen(CommandSourceStack source, String name) {
        // The store lowercases its keys, so 'Menu' clashes with an existing 'menu'. This check
        // runs before the player check, so any source sees a name clash first.
        if (ScreenDataManager.hasScreen(name)) {
            source.m_81352_(Component.m_237113_("§cScreen '" + name + "' already exists! Use /screen " + name + " edit"));
            return 0;
        }

        ServerPlayer player;
        try {
            // Any exception here is treated as a non-player source, and nothing has been stored at
            // that point.
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§cOnly players can create screens!"));
            return 0;
        }

        // Create new screen
        ScreenData data = new ScreenData(name);
        ScreenDataManager.addScreen(data);
        // Saved right after adding so the new screen is on disk before shutdown. The manager skips
        // this save if no data file has been set.
        ScreenDataManager.save(source.m_81377_());

        // Sync to player and open editor
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ScreenDataSyncPacket(data, true));

        source.m_288197_(() -> Component.m_237113_("§aScreen '" + name + "' created! Editor opening..."), true);
        return 1;
    }
}
