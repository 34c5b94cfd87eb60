/*
 * Edits one element of a ScreenData in place through text fields and buttons, then returns to the
 * editor. Setup lays out the widgets from top to bottom starting at y 30, mostly 25 apart, and
 * fills each field from the element. The text field writes to the element on every keystroke,
 * while the numeric and command fields are copied only when applyValues runs, which every button
 * does first. The color format and placeholder help buttons pass this screen on as the parent of
 * the next screen, and Done switches back to the parent editor and then calls m_232761_ on it.
 * Drawing places the labels from the field positions set during setup.
 */
package com.prinonex.screens.gui;

import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for editing properties of a selected element.
 * Provides fields for text, position, size and (for command buttons) the
 * command, arrow buttons to nudge the position, and links to the color format
 * and placeholder help screens.
 */
public class ElementEditScreen extends Screen {

    /**
     * The editor that Done returns to.
     */
    private final EditorScreen parent;
    private final ScreenData screenData;
    private final int elementIndex;
    /**
     * The live element from the shared list; every edit changes the screen data directly.
     */
    private final ScreenElement element;

    private EditBox textBox;
    private EditBox xBox;
    private EditBox yBox;
    private EditBox widthBox;
    private EditBox heightBox;
    /**
     * Null unless the element is a COMMAND_BUTTON; applyValues and drawing both check for this.
     */
    private EditBox commandBox;

    /** Y position of the type label. */
    private int typeLabelY;

    public ElementEditScreen(EditorScreen parent, ScreenData screenData, int elementIndex) {
        super(Component.m_237113_("Edit Element"));
        this.parent = parent;
        this.screenData = screenData;
        this.elementIndex = elementIndex;
        // An index outside the element list throws here, when the screen is constructed.
        this.element = screenData.getElements().get(elementIndex);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int y = 30;
        int fieldW = 200;

        // ── Type label (drawn in m_88315_) ───────────────────────────────────
        typeLabelY = y;
        y += 15;

        textBox = new EditBox(this.f_96547_, centerX - fieldW / 2, y, fieldW, 18,
                Component.m_237113_("Text"));
        // Allows up to 256 characters.
        textBox.m_94199_(256);
        textBox.m_94144_(element.getRawText());
        // Writes the text on every change. With exactly one segment its text is kept equal to the
        // raw text; with several segments, those segments keep their own text, and CustomScreen
        // only shows the raw text when there are no segments.
        textBox.m_94151_(text -> {
            element.setRawText(text);
            // Keep a single segment in sync with the text
            if (element.getSegments().size() == 1) {
                element.getSegments().get(0).setText(text);
            }
        });
        this.m_142416_(textBox);
        y += 25;

        xBox = new EditBox(this.f_96547_, centerX - fieldW / 2, y, fieldW / 2 - 5, 18,
                Component.m_237113_("X"));
        // Six characters are enough for values such as "-99999".
        xBox.m_94199_(6);
        xBox.m_94144_(String.valueOf(element.getX()));
        this.m_142416_(xBox);

        // The X and Y fields are each 95 wide, with a 10-pixel gap around the center.
        yBox = new EditBox(this.f_96547_, centerX + 5, y, fieldW / 2 - 5, 18, Component.m_237113_("Y"));
        yBox.m_94199_(6);
        yBox.m_94144_(String.valueOf(element.getY()));
        this.m_142416_(yBox);
        y += 25;

        widthBox = new EditBox(this.f_96547_, centerX - fieldW / 2, y, fieldW / 2 - 5, 18,
                Component.m_237113_("Width"));
        widthBox.m_94199_(6);
        widthBox.m_94144_(String.valueOf(element.getWidth()));
        this.m_142416_(widthBox);

        heightBox = new EditBox(this.f_96547_, centerX + 5, y, fieldW / 2 - 5, 18, Component.m_237113_("Height"));
        heightBox.m_94199_(6);
        heightBox.m_94144_(String.valueOf(element.getHeight()));
        this.m_142416_(heightBox);
        y += 25;

        if (element.getType() == ScreenElementType.COMMAND_BUTTON) {
            commandBox = new EditBox(this.f_96547_, centerX - fieldW / 2, y, fieldW, 18,
                    Component.m_237113_("Command"));
            commandBox.m_94199_(256);
            commandBox.m_94144_(element.getCommand());
            this.m_142416_(commandBox);
            y += 25;
        }

        // ── Color / Format button ────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§eColor Format..."), btn -> {
                    // Typed values are applied before leaving, because setup runs again on return
                    // and refills every field from the element.
                    applyValues();
                    Minecraft.m_91087_().m_91152_(new TextFormatScreen(this, element));
                }).m_252987_(centerX - fieldW / 2, y, fieldW, 20).m_253136_());
        y += 25;

        // ── Placeholder help button ──────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§bPlaceholder Help"), btn -> {
                    applyValues();
                    Minecraft.m_91087_().m_91152_(new PlaceholderHelpScreen(this));
                }).m_252987_(centerX - fieldW / 2, y, fieldW, 20).m_253136_());
        // The up arrow sits 22 above the arrow row, so this leaves it 5 pixels below the help
        // button, as between the buttons above.
        y += 47;

        // ── Move arrows ──────────────────────────────────────────────────────
        int arrowY = y;
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("←"), btn -> {
                    // Applying first means the nudge builds on the typed value: typing 40 and
                    // pressing the right arrow gives 45, and the field then shows 45.
                    applyValues();
                    element.setX(element.getX() - 5);
                    xBox.m_94144_(String.valueOf(element.getX()));
                }).m_252987_(centerX - 55, arrowY, 25, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("→"), btn -> {
                    applyValues();
                    element.setX(element.getX() + 5);
                    xBox.m_94144_(String.valueOf(element.getX()));
                }).m_252987_(centerX + 30, arrowY, 25, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("↑"), btn -> {
                    applyValues();
                    element.setY(element.getY() - 5);
                    yBox.m_94144_(String.valueOf(element.getY()));
                }).m_252987_(centerX - 12, arrowY - 22, 25, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("↓"), btn -> {
                    applyValues();
                    element.setY(element.getY() + 5);
                    yBox.m_94144_(String.valueOf(element.getY()));
                }).m_252987_(centerX - 12, arrowY + 22, 25, 20).m_253136_());

        // ── Done button ──────────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§aDone"), btn -> {
                    applyValues();
                    Minecraft.m_91087_().m_91152_(parent);
                    // The parent is switched back in first and only then called.
                    parent.m_232761_();
                }).m_252987_(centerX - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    /**
     * A field that does not parse as an integer, such as "" or "12a", leaves that property
     * unchanged; the other fields are still applied. No range check is done, so negative values
     * are accepted. The command is copied as typed.
     */
    private void applyValues() {
        try {
            element.setX(Integer.parseInt(xBox.m_94155_()));
        } catch (NumberFormatException ignored) {
        }
        try {
            element.setY(Integer.parseInt(yBox.m_94155_()));
        } catch (NumberFormatException ignored) {
        }
        try {
            element.setWidth(Integer.parseInt(widthBox.m_94155_()));
        } catch (NumberFormatException ignored) {
        }
        try {
            element.setHeight(Integer.parseInt(heightBox.m_94155_()));
        } catch (NumberFormatException ignored) {
        }
        if (commandBox != null) {
            element.setCommand(commandBox.m_94155_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int centerX = this.f_96543_ / 2;
        int fieldW = 200;

        g.m_280137_(this.f_96547_, "Edit Element", centerX, 10, 0xFFFFFFFF);
        String typeStr = "Type: " + element.getType().name();
        g.m_280056_(this.f_96547_, typeStr, centerX - fieldW / 2, typeLabelY, 0xFFAAAAFF, false);
        // Each label sits 10 pixels above its field's current y, so moving a field in setup also
        // moves its label.
        g.m_280056_(this.f_96547_, "Text:", centerX - fieldW / 2, textBox.m_252907_() - 10, 0xFFAAAAAA, false);
        g.m_280056_(this.f_96547_, "X:", centerX - fieldW / 2, xBox.m_252907_() - 10, 0xFFAAAAAA, false);
        g.m_280056_(this.f_96547_, "Y:", centerX + 5, yBox.m_252907_() - 10, 0xFFAAAAAA, false);
        g.m_280056_(this.f_96547_, "W:", centerX - fieldW / 2, widthBox.m_252907_() - 10, 0xFFAAAAAA, false);
        g.m_280056_(this.f_96547_, "H:", centerX + 5, heightBox.m_252907_() - 10, 0xFFAAAAAA, false);
        if (commandBox != null) {
            g.m_280056_(this.f_96547_, "Command:", centerX - fieldW / 2, commandBox.m_252907_() - 10, 0xFFAAAAAA, false);
        }

        // The base call draws the widgets after the labels.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
