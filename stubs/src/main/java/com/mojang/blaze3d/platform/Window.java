/* Stand-in for the host (Minecraft 1.20.1, Forge, Brigadier): not the real class; it carries only the names the mod calls. */
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;

    public Window(long handle) { this.handle = handle; }

    /** The GLFW window handle. */
    public long m_85439_() { return handle; }
}
