/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
