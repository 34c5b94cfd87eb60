/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws one frame into an image at a whole GUI scale, every draw through the PoseStack, and keeps
 * the strings it drew with their GUI positions and colours. Textures are not loaded: a blit
 * draws a blank missing-texture square.
 */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {}

    public final BufferedImage image;
    public final List<DrawnString> strings = new ArrayList<>();
    private final Graphics2D g;
    private final int scale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int guiWidth, int guiHeight, int scale) {
        this.scale = scale;
        image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setColor(new Color(0x3A4A5A));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    private void apply() {
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(pose.last());
        g.setTransform(t);
    }

    /** fill, blended by the colour's alpha */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        apply();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** drawString; an alpha of nearly 0 draws opaque, as the game does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String shown = Font.strip(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        apply();
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(shown, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(shown, x, y + 7);
        Point2D at = pose.last().transform(new Point2D.Float(x, y), null);
        strings.add(new DrawnString(shown, (int) Math.round(at.getX()), (int) Math.round(at.getY()), color));
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** renderTooltip: a dark box beside the point with the text in it. */
    public void m_280557_(Font font, Component text, int x, int y) {
        int w = font.m_92895_(text.getString());
        m_280509_(x + 9, y - 15, x + 15 + w, y - 1, 0xF0100010);
        m_280056_(font, text.getString(), x + 12, y - 12, 0xFFFFFFFF, true);
    }

    /** blit, stretched to width x height */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        m_280509_(x, y, x + width, y + height, 0xFF9A9A9A);
    }

    /** blit, unscaled */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        m_280509_(x, y, x + width, y + height, 0xFF9A9A9A);
    }
}
