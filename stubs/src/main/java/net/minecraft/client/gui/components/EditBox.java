/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field; typing and Backspace work at the end of the text. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) change(value.substring(0, length));
    }

    /** setValue */
    public void m_94144_(String text) {
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** setResponder: told the new value on every change. */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** getValue */
    public String m_94155_() { return value; }

    private void change(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    @Override
    public boolean charTyped(char c) {
        if (!m_93696_() || c < ' ' || c == '§' || c == 127) return false;
        if (value.length() < maxLength) change(value + c);
        return true;
    }

    /** Backspace (259) removes the last character. */
    @Override
    public boolean keyPressed(int key) {
        if (!m_93696_() || key != 259) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        String shown = Font.strip(value);
        int fits = Math.max(0, (width - 8) / Font.ADVANCE);
        if (shown.length() > fits) shown = shown.substring(shown.length() - fits);
        graphics.m_280056_(font, shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
