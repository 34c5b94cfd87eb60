/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * A full-window GUI: its widgets in the order they were added, drawn in that order; the widget
 * under a click takes it and the keyboard focus.
 */
public class Screen {
    private final Component title;
    /** width, height, font */
    protected int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;
    private boolean initialized;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /**
     * init(minecraft, width, height): the first time this screen is shown it clears the widgets
     * and calls m_7856_; when it is shown again it calls m_232761_ (repositionElements' default).
     */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        if (initialized) {
            m_232761_();
            return;
        }
        initialized = true;
        m_169413_();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** rebuildWidgets */
    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets; the focus goes with them. */
    protected void m_169413_() {
        widgets.clear();
        setFocused(null);
    }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.render(graphics, mouseX, mouseY);
    }

    /** renderBackground: dims the whole window. */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                // a press that rebuilt the screen leaves no old widget to focus
                if (widgets.contains(widget)) setFocused(widget);
                return true;
            }
        }
        return false;
    }

    /** mouseDragged: the focused widget takes a drag of the left button. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && button == 0;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) { return focused != null && button == 0; }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** charTyped */
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.charTyped(c); }

    /** keyPressed: Escape (256) closes the screen; other keys go to the focused widget. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.keyPressed(key);
    }

    /** onClose */
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
