/* Stand-in for the host (Minecraft 1.20.1, Forge, Brigadier): not the real class; it carries only the names the mod calls. */
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;

/** A stack of 2D transforms; every draw of the stand-in GuiGraphics goes through the top one. */
public class PoseStack {
    private final ArrayDeque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public AffineTransform last() { return stack.peek(); }

    public void m_85836_() { stack.push(new AffineTransform(stack.peek())); }

    public void m_85849_() { stack.pop(); }

    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y); }

    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y); }
}
