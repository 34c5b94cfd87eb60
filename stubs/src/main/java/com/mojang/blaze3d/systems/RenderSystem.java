/* Stand-in for the host (Minecraft 1.20.1, Forge, Brigadier): not the real class; it carries only the names the mod calls. */
package com.mojang.blaze3d.systems;

/** Blending is done by the stand-in GuiGraphics itself, so these do nothing. */
public class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableBlend() {}
}
