/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final GameType mode;

    public MultiPlayerGameMode(GameType mode) { this.mode = mode; }

    /** getPlayerMode */
    public GameType m_105295_() { return mode; }
}
