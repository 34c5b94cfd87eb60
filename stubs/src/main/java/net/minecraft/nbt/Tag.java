/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.nbt;

/** A compound or a list; strings, numbers and booleans are held inside a compound as they are. */
public interface Tag {
}
