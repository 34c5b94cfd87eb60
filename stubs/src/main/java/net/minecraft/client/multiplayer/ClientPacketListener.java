/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The client's connection to the integrated server, as the server player it joined as. */
public class ClientPacketListener {
    public final ServerPlayer player;
    /** The tab list: every online player's info by UUID. */
    public final Map<UUID, PlayerInfo> playerInfo = new LinkedHashMap<>();
    private final List<String> outgoing = new ArrayList<>();

    public ClientPacketListener(ServerPlayer player) { this.player = player; }

    /** sendCommand: the command line without its "/"; the server runs it as this player when it next ticks. */
    public void m_246623_(String command) { outgoing.add(command); }

    /** The server's tick: it runs the commands sent since the last one. */
    public void tick() {
        List<String> commands = new ArrayList<>(outgoing);
        outgoing.clear();
        commands.forEach(c -> player.f_8924_.performCommand(player.createCommandSourceStack(), c));
    }

    /** getOnlinePlayers */
    public Collection<PlayerInfo> m_105142_() { return playerInfo.values(); }

    /** getPlayerInfo */
    public PlayerInfo m_104949_(UUID uuid) { return playerInfo.get(uuid); }
}
