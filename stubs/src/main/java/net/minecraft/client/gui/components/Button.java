/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Calls its OnPress on a left click or on Enter, Space or keypad Enter; unlike the game's button
 * it plays no click sound, has no active or visible check, and draws filled rectangles, not its
 * texture.
 */
public class Button extends AbstractWidget {
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }

    @Override
    protected void onClick() { onPress.onPress(this); }

    /** Enter or Space presses a focused button. */
    @Override
    public boolean keyPressed(int key) {
        if (key != 257 && key != 32 && key != 335) return false;
        onClick();
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        boolean hover = isMouseOver(mouseX, mouseY);
        graphics.m_280509_(x, y, x + width, y + height, m_93696_() || hover ? 0xFFFFFFFF : 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, hover ? 0xFF7A86C8 : 0xFF6F6F6F);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
