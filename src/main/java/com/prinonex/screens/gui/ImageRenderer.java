package com.prinonex.screens.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prinonex.screens.data.ScreenElement;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a texture from a namespaced path as a GUI image element.
 *
 * The element's imageNamespace / imagePath determine the texture.
 * imageFitToSize controls stretching vs an unscaled draw.
 */
public class ImageRenderer {

    /**
     * Renders a texture into the given bounds.
     *
     * @param graphics   the GuiGraphics context
     * @param namespace  namespace of the texture resource
     * @param path       path of the texture resource
     * @param x          screen-relative X of the top-left corner
     * @param y          screen-relative Y of the top-left corner
     * @param width      target width in GUI pixels (stretch size when
     *                   fitToSize=true, also used for the error placeholder)
     * @param height     target height in GUI pixels (stretch size when
     *                   fitToSize=true, also used for the error placeholder)
     * @param fitToSize  if true, stretch to width×height; if false, draw a
     *                   16×16 region unscaled
     */
    public static void renderImage(GuiGraphics graphics, String namespace, String path,
            int x, int y, int width, int height,
            boolean fitToSize) {
        try {
            // Any exception from building the location or drawing goes to the placeholder below.
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(namespace, path);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            if (fitToSize) {
                // Stretch the texture to the requested size
                graphics.m_280411_(
                        texture,
                        x, y, width, height,
                        0f, 0f, // u, v
                        16, 16, // uWidth, vHeight (source region in texture)
                        16, 16 // texture dimensions (assumed 16x16)
                );
            } else {
                // Draw the 16x16 region unscaled; width/height are ignored
                graphics.m_280163_(
                        texture,
                        x, y,
                        0f, 0f,
                        16, 16, // uWidth, vHeight
                        16, 16);
            }
            RenderSystem.disableBlend();
        } catch (Exception e) {
            // If drawing the texture fails, draw a pink/dark placeholder
            graphics.m_280509_(x, y, x + width, y + height, 0xFFFF00FF);
            graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, 0xFF330033);
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, "?", x + width / 2 - 3, y + height / 2 - 4, 0xFFFF00FF, true);
        }
    }

    /**
     * Convenience overload that reads parameters directly from a ScreenElement.
     *
     * @param graphics the GuiGraphics context
     * @param el       the IMAGE element
     * @param x        screen-relative X
     * @param y        screen-relative Y
     * @param w        element width
     * @param h        element height
     */
    public static void renderFromElement(GuiGraphics graphics, ScreenElement el, int x, int y, int w, int h) {
        // w and h only take effect when fit-to-size is on, or for the placeholder.
        renderImage(graphics, el.getImageNamespace(), el.getImagePath(), x, y, w, h, el.isImageFitToSize());
    }
}
