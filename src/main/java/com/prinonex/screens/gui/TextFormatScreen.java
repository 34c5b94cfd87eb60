/*
 * Edits an element's colored text segments, with one text box per segment plus buttons to add or
 * remove a segment. Clicking a segment row selects it, and a palette click or the hex field then
 * sets that segment's color. A preview line draws the segments one after another in their colors.
 * Done joins all segment texts into the element's raw text and returns to the parent screen.
 * m_7856_ lays out the widgets and stores colorPaletteY and previewY, which the draw and click
 * code reuse. Add and remove change the list from getSegments and then rebuild the whole layout.
 */
package com.prinonex.screens.gui;

import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TextFormatScreen extends Screen {

    private final Screen parent;
    private final ScreenElement element;
    /**
     * Holds one entry per segment, in the same order and rebuilt on every m_7856_. The draw code
     * reads colors from the segments themselves, so the color kept here only mirrors them.
     */
    private final List<SegmentEntry> segmentEntries = new ArrayList<>();

    /**
     * Paired by index with COLOR_NAMES, whose entry i is shown when swatch i is hovered; the 16
     * entries form two rows of 8.
     */
    private static final int[] PRESET_COLORS = {
        0xFFFFFFFF, 0xFFFF5555, 0xFF55FF55, 0xFF5555FF,
        0xFFFFFF55, 0xFFFF55FF, 0xFF55FFFF, 0xFFFFAA00,
        0xFFAA00AA, 0xFF00AA00, 0xFF00AAAA, 0xFFAA0000,
        0xFF555555, 0xFFAAAAAA, 0xFF0000AA, 0xFF000000
    };

    private static final String[] COLOR_NAMES = {
        "White", "Red", "Green", "Blue",
        "Yellow", "Magenta", "Cyan", "Gold",
        "Purple", "Dk Green", "Dk Aqua", "Dk Red",
        "Dk Gray", "Gray", "Dk Blue", "Black"
    };

    /**
     * A value of -1 means no selection. Clicks set it, and every use checks it against the current
     * segment count, because segments can be removed.
     */
    private int selectedSegmentIndex = -1;
    private int colorPaletteY;
    private int previewY;
    private EditBox customHexBox;

    private static class SegmentEntry {
        EditBox textBox;
        int color;

        SegmentEntry(EditBox textBox, int color) {
            this.textBox = textBox;
            this.color = color;
        }
    }

    public TextFormatScreen(Screen parent, ScreenElement element) {
        super(Component.m_237113_("Color Format"));
        this.parent = parent;
        this.element = element;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        segmentEntries.clear();
        int centerX = f_96543_ / 2;
        int y = 35;

        List<ColoredSegment> segments = element.getSegments();
        // Seeds a single white segment holding the raw text when there are none, so the screen
        // always has at least one row to edit.
        if (segments.isEmpty()) {
            segments.add(new ColoredSegment(element.getRawText(), 0xFFFFFFFF));
        }

        for (int i = 0; i < segments.size(); i++) {
            ColoredSegment seg = segments.get(i);

            // Rows sit 22 px apart starting at y 35; three segments put boxes at 35, 57 and 79 and
            // leave y at 101.
            EditBox box = new EditBox(f_96547_, centerX - 100, y, 180, 16, 
                Component.m_237113_("Segment " + (i+1)));
            box.m_94199_(256);
            box.m_94144_(seg.getText());

            // Each keystroke writes straight into the segment, so text edits persist even without
            // Done.
            box.m_94151_(text -> seg.setText(text));
            m_142416_(box);

            segmentEntries.add(new SegmentEntry(box, seg.getColor()));
            y += 22;
        }

        y += 5;
        m_142416_(Button.m_253074_(Component.m_237113_("+ Add Segment"), btn -> {
            // Adds an empty white segment, then rebuilds so the new row gets its own text box.
            element.getSegments().add(new ColoredSegment("", 0xFFFFFFFF));
            doRebuild();
        }).m_252987_(centerX - 100, y, 90, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("- Remove"), btn -> {
            // Needs a valid selection and at least two segments, so the last remaining segment
            // cannot be removed.
            if (selectedSegmentIndex >= 0 && selectedSegmentIndex < element.getSegments().size() 
                && element.getSegments().size() > 1) {
                element.getSegments().remove(selectedSegmentIndex);
                selectedSegmentIndex = -1;
                doRebuild();
            }
        }).m_252987_(centerX, y, 80, 20).m_253136_());

        y += 30;
        // The palette's two swatch rows (44 px) fit inside the 55 px gap below, before the hex
        // field.
        colorPaletteY = y;

        y += 55;

        customHexBox = new EditBox(f_96547_, centerX - 50, y, 80, 16, 
            Component.m_237113_("Hex Color"));
        customHexBox.m_94199_(8);
        customHexBox.m_94144_("FFFFFF");
        m_142416_(customHexBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Apply"), btn -> {
            if (selectedSegmentIndex >= 0 && selectedSegmentIndex < element.getSegments().size()) {
                try {
                    String hex = customHexBox.m_94155_().replace("#", "");
                    // The "FF" prefix makes a six-digit color opaque, and parsing as long avoids
                    // int overflow. For example, "#00AAFF" becomes 0xFF00AAFF. With eight digits
                    // such as "80FF0000", the cast keeps the low 32 bits, giving 0x80FF0000.
                    // Unparsable text is ignored, and the color stays as it was.
                    int color = (int) Long.parseLong("FF" + hex, 16);
                    element.getSegments().get(selectedSegmentIndex).setColor(color);
                    segmentEntries.get(selectedSegmentIndex).color = color;
                } catch (NumberFormatException ignored) {}
            }
        }).m_252987_(centerX + 35, y, 45, 16).m_253136_());

        y += 25;
        previewY = y;

        m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aDone"), btn -> {
            // Raw text becomes the plain concatenation of the segment texts, without any color
            // information.
            StringBuilder sb = new StringBuilder();
            for (var seg : element.getSegments()) {
                sb.append(seg.getText());
            }
            element.setRawText(sb.toString());
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(centerX - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    /**
     * Clears the existing widgets before m_7856_ runs again, so that widgets are not added twice.
     */
    private void doRebuild() {
        m_169413_();
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        int centerX = f_96543_ / 2;

        guiGraphics.m_280137_(f_96547_, "\u00a7eColor Formatting", centerX, 10, 0xFFFFFFFF);

        guiGraphics.m_280056_(f_96547_, "\u00a77Click segment field, then pick color below", 
            centerX - 120, 22, 0xFF888888, false);

        for (int i = 0; i < segmentEntries.size(); i++) {
            SegmentEntry entry = segmentEntries.get(i);
            int boxX = entry.textBox.m_252754_();
            int boxY = entry.textBox.m_252907_();

            // Indexes the segment list with the entry index i; this relies on both lists having
            // the same length, which holds right after each rebuild.
            int c = element.getSegments().get(i).getColor();
            // Draws a 16x16 color swatch 2 px to the right of the 180 px box, framed by four 1 px
            // gray edges.
            guiGraphics.m_280509_(boxX + 182, boxY, boxX + 198, boxY + 16, c);
            guiGraphics.m_280509_(boxX + 182, boxY, boxX + 198, boxY + 1, 0xFF666666);
            guiGraphics.m_280509_(boxX + 182, boxY + 15, boxX + 198, boxY + 16, 0xFF666666);
            guiGraphics.m_280509_(boxX + 182, boxY, boxX + 183, boxY + 16, 0xFF666666);
            guiGraphics.m_280509_(boxX + 197, boxY, boxX + 198, boxY + 16, 0xFF666666);

            if (i == selectedSegmentIndex) {
                // Draws a translucent green band behind the selected row, covering the box and its
                // swatch.
                guiGraphics.m_280509_(boxX - 2, boxY - 1, boxX + 200, boxY + 17, 0x3300FF00);
            }

            guiGraphics.m_280056_(f_96547_, String.valueOf(i+1), boxX - 10, boxY + 4, 0xFFAAAAAA, false);
        }

        guiGraphics.m_280056_(f_96547_, "Colors:", centerX - 100, colorPaletteY - 12, 0xFFCCCCCC, false);

        int colorsPerRow = 8;
        int colorSize = 20;
        // Centers a palette 8 × 22 = 176 px wide: with centerX 200, startColorX is 112, and swatch
        // 9 (row 1, column 1) sits at x 134, y colorPaletteY + 22.
        int startColorX = centerX - (colorsPerRow * (colorSize + 2)) / 2;

        for (int i = 0; i < PRESET_COLORS.length; i++) {
            int row = i / colorsPerRow;
            int col = i % colorsPerRow;
            int cx = startColorX + col * (colorSize + 2);
            int cy = colorPaletteY + row * (colorSize + 2);

            guiGraphics.m_280509_(cx, cy, cx + colorSize, cy + colorSize, PRESET_COLORS[i]);
            guiGraphics.m_280509_(cx, cy, cx + colorSize, cy + 1, 0xFF888888);
            guiGraphics.m_280509_(cx, cy + colorSize - 1, cx + colorSize, cy + colorSize, 0xFF888888);
            guiGraphics.m_280509_(cx, cy, cx + 1, cy + colorSize, 0xFF888888);
            guiGraphics.m_280509_(cx + colorSize - 1, cy, cx + colorSize, cy + colorSize, 0xFF888888);

            // Uses half-open bounds, the same as the click test, so the hovered swatch is the one
            // a click would pick.
            if (mouseX >= cx && mouseX < cx + colorSize && mouseY >= cy && mouseY < cy + colorSize) {
                guiGraphics.m_280509_(cx, cy, cx + colorSize, cy + colorSize, 0x44FFFFFF);
                guiGraphics.m_280557_(f_96547_, Component.m_237113_(COLOR_NAMES[i]), mouseX, mouseY);
            }
        }

        guiGraphics.m_280056_(f_96547_, "Preview:", centerX - 100, previewY, 0xFFCCCCCC, false);
        int px = centerX - 100;
        int py = previewY + 12;
        // Draws the segments end to end, moving x by each segment's measured text width.
        for (var seg : element.getSegments()) {
            String text = seg.getText();
            guiGraphics.m_280056_(f_96547_, text, px, py, seg.getColor(), true);
            px += f_96547_.m_92895_(text);
        }

        guiGraphics.m_280056_(f_96547_, "Custom HEX:", centerX - 100, customHexBox.m_252907_() + 4, 0xFFAAAAAA, false);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only selects the row, without returning, so the click still reaches the palette check
        // and super, which lets the text box take focus.
        for (int i = 0; i < segmentEntries.size(); i++) {
            SegmentEntry entry = segmentEntries.get(i);
            int boxX = entry.textBox.m_252754_();
            int boxY = entry.textBox.m_252907_();
            if (mouseX >= boxX - 2 && mouseX <= boxX + 200 && mouseY >= boxY && mouseY <= boxY + 16) {
                selectedSegmentIndex = i;
            }
        }

        int centerX = f_96543_ / 2;
        // Repeats the palette layout from the draw method; both must change together, or clicks
        // will miss the drawn swatches.
        int colorsPerRow = 8;
        int colorSize = 20;
        int startColorX = centerX - (colorsPerRow * (colorSize + 2)) / 2;

        for (int i = 0; i < PRESET_COLORS.length; i++) {
            int row = i / colorsPerRow;
            int col = i % colorsPerRow;
            int cx = startColorX + col * (colorSize + 2);
            int cy = colorPaletteY + row * (colorSize + 2);

            if (mouseX >= cx && mouseX < cx + colorSize && mouseY >= cy && mouseY < cy + colorSize) {
                if (selectedSegmentIndex >= 0 && selectedSegmentIndex < element.getSegments().size()) {
                    element.getSegments().get(selectedSegmentIndex).setColor(PRESET_COLORS[i]);
                    segmentEntries.get(selectedSegmentIndex).color = PRESET_COLORS[i];
                    // Keeps the hex field in step with the picked color, as six uppercase digits:
                    // 0xFFFF5555 becomes "FF5555".
                    customHexBox.m_94144_(String.format("%06X", PRESET_COLORS[i] & 0xFFFFFF));
                }
                // A click on a swatch is consumed even when no segment is selected.
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
