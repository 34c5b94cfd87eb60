/* Stand-in for Forge 1.20.1 (not served here): not the real Forge; it carries only what the mod and the example host call. */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
