/*
 * Draws a ScreenData definition as a centred panel and sends left clicks to its elements. The draw
 * method works out the panel's top-left corner from the screen size and the background size, fills
 * the background and optional border, then passes each top-level element to renderElement, which
 * picks a drawing routine by element type. A tab container draws its children that are visible on
 * the current tab, using its own corner as their origin. Click handling repeats the same corner
 * math, tests the box's visible children before top-level elements, and stops at the first element
 * that handles the click. boxCurrentTab is the only mutable state: tab buttons set it, and both
 * drawing and hit-testing read it.
 */
package com.prinonex.screens.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenTab;
import com.prinonex.screens.placeholder.PlaceholderManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * The screen shown to players for a custom screen definition.
 * Renders all GUI elements at absolute positions relative to the centered
 * background panel and handles clicks on CLOSE_BUTTON (closes),
 * COMMAND_BUTTON (sends a command, then closes) and TAB_BUTTON (switches the
 * box tab).
 */
public class CustomScreen extends Screen {

    /**
     * Shared definition, read on every frame and every click; renderText can also write an
     * element's height back into it.
     */
    private final ScreenData data;
    private final boolean isPreview;

    /** ID of the tab currently shown in the box (only used when box exists). */
    private String boxCurrentTab = "";

    public CustomScreen(ScreenData data, boolean isPreview) {
        super(Component.m_237113_(data.getTitle()));
        this.data = data;
        this.isPreview = isPreview;

        // Initialise current box tab from element stored state or first tab
        ScreenElement box = data.getBox();
        // With no box or an empty tab list the current tab stays empty; getBoxCurrentTab must not
        // return null, since isEmpty is called on its result.
        if (box != null && !box.getBoxTabs().isEmpty()) {
            if (!box.getBoxCurrentTab().isEmpty()) {
                boxCurrentTab = box.getBoxCurrentTab();
            } else {
                boxCurrentTab = box.getBoxTabs().get(0).getId();
            }
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Panel corner: for example, a screen width of 400 and a background width of 200 give
        // centerX 200 and startX 100; integer division drops the half pixel on odd sizes.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - data.getBackgroundWidth() / 2;
        int startY = centerY - data.getBackgroundHeight() / 2;

        // ── Draw background ──────────────────────────────────────────────────
        g.m_280509_(startX, startY, startX + data.getBackgroundWidth(), startY + data.getBackgroundHeight(),
                data.getBackgroundColor());

        // ── Draw border if enabled ───────────────────────────────────────────
        if (data.isShowBorder()) {
            // Each edge is a one-pixel strip inside the panel bounds, so the border covers the
            // outer ring of the background rather than enlarging it.
            int b = data.getBorderColor();
            g.m_280509_(startX, startY, startX + data.getBackgroundWidth(), startY + 1, b); // top
            g.m_280509_(startX, startY + data.getBackgroundHeight() - 1, startX + data.getBackgroundWidth(),
                    startY + data.getBackgroundHeight(), b); // bottom
            g.m_280509_(startX, startY, startX + 1, startY + data.getBackgroundHeight(), b); // left
            g.m_280509_(startX + data.getBackgroundWidth() - 1, startY, startX + data.getBackgroundWidth(),
                    startY + data.getBackgroundHeight(), b); // right
        }

        // ── Draw all top-level elements (not children of any container) ──────
        for (ScreenElement el : data.getElements()) {
            // Elements with a container ID are skipped because renderBox draws them relative to
            // their box; mouse click handling uses the same split.
            if (!el.getContainerId().isEmpty())
                continue; // drawn inside box
            renderElement(g, el, startX, startY, mouseX, mouseY);
        }
    }

    private void renderElement(GuiGraphics g, ScreenElement el, int originX, int originY, int mouseX, int mouseY) {
        // Element x and y are offsets from the origin passed in, which is the panel corner for
        // top-level elements and the box corner for box children.
        int x = originX + el.getX();
        int y = originY + el.getY();
        int w = el.getWidth();
        int h = el.getHeight();

        switch (el.getType()) {
            case TEXT -> renderText(g, el, x, y, w, h);
            case COMMAND_BUTTON -> renderBtn(g, el, x, y, w, h, mouseX, mouseY);
            case CLOSE_BUTTON -> {
                // Only a close button whose raw text is exactly "X" gets the red square style; any
                // other label uses the normal button look.
                if (el.getRawText().equals("X"))
                    renderXBtn(g, el, x, y, w, h, mouseX, mouseY);
                else
                    renderBtn(g, el, x, y, w, h, mouseX, mouseY);
            }
            case TAB_BUTTON -> renderTabBtn(g, el, x, y, w, h, mouseX, mouseY);
            case TAB_CONTAINER -> renderBox(g, el, x, y, w, h, mouseX, mouseY);
            case IMAGE -> ImageRenderer.renderFromElement(g, el, x, y, w, h);
            // Element types not listed here draw nothing.
            default -> {}
        }
    }

    /** Renders the tabbed panel (box) and all its current-tab children. */
    private void renderBox(GuiGraphics g, ScreenElement box, int x, int y, int w, int h, int mouseX, int mouseY) {
        // Draw container background
        g.m_280509_(x, y, x + w, y + h, box.getContainerBgColor());

        // Draw container border if enabled
        if (box.isContainerShowBorder()) {
            // The box border uses a fixed grey and does not use the panel's border color.
            int b = 0xFF666666;
            g.m_280509_(x, y, x + w, y + 1, b); // top
            g.m_280509_(x, y + h - 1, x + w, y + h, b); // bottom
            g.m_280509_(x, y, x + 1, y + h, b); // left
            g.m_280509_(x + w - 1, y, x + w, y + h, b); // right
        }

        // Draw children visible on current tab
        for (ScreenElement child : data.getChildrenOfContainer(box.getElementId())) {
            if (!child.isVisibleOnBoxTab(boxCurrentTab))
                continue;
            // The box corner is passed as the origin, so child coordinates are relative to the
            // box, not to the panel.
            renderElement(g, child, x, y, mouseX, mouseY);
        }
    }

    private void renderText(GuiGraphics g, ScreenElement el, int x, int y, int w, int h) {
        float scale = el.getTextScale();
        String fullText = resolveFullText(el);

        if (el.isWordWrap()) {
            // ── Word wrap mode: break text into lines ────────────────────────
            int unscaledW = (int) (w / scale);
            // Wrapping works in unscaled font pixels, so the width is divided by scale; for
            // example, w 100 at scale 2 wraps at 50 so the scaled lines still fit in 100.
            List<String> lines = WordWrapHelper.wrapText(f_96547_, fullText, unscaledW);

            if (el.isAutoHeight()) {
                // Each wrapped line takes 10 font pixels times scale, so 3 lines at scale 1.5 need
                // 45. The new height, never below 10, is stored on the element itself, so it
                // persists in the shared data and also changes the click area.
                int needed = (int) (lines.size() * 10 * scale);
                if (needed != h) {
                    el.setHeight(Math.max(10, needed));
                    h = el.getHeight();
                }
            }

            PoseStack pose = g.m_280168_();
            pose.m_85836_();
            float totalH = lines.size() * 10 * scale;
            float startY;
            switch (el.getVerticalAlign()) {
                // When auto height is off and the block is taller than h, MIDDLE and BOTTOM start
                // the block above y.
                case MIDDLE -> startY = y + (h - totalH) / 2f;
                case BOTTOM -> startY = y + h - totalH;
                default     -> startY = y;
            }
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // The line width is scaled so it can be compared with the unscaled box width w for
                // alignment.
                float lineW = f_96547_.m_92895_(line) * scale;
                float drawX;
                switch (el.getHorizontalAlign()) {
                    case CENTER -> drawX = x + (w - lineW) / 2f;
                    case RIGHT  -> drawX = x + w - lineW;
                    default     -> drawX = x;
                }
                // Each line gets its own push and pop, so the translate and scale do not add up
                // across lines; the outer pair wraps the whole loop.
                pose.m_85836_();
                pose.m_252880_(drawX, startY + i * 10 * scale, 0);
                pose.m_85841_(scale, scale, 1f);
                // Wrapped text is drawn in one color, the first segment's, because the joined
                // string no longer carries segment boundaries.
                g.m_280056_(f_96547_, line, 0, 0, getFirstColor(el), true);
                pose.m_85849_();
            }
            pose.m_85849_();
        } else {
            // Without word wrap the text is drawn as a single line of colored runs, with an extra
            // scale factor of 1.
            renderAlignedText(g, el, x, y, w, h, 1f);
        }
    }

    /** Gets the first segment's color, or white if no segments. */
    private int getFirstColor(ScreenElement el) {
        if (!el.getSegments().isEmpty()) return el.getSegments().get(0).getColor();
        return 0xFFFFFFFF;
    }

    private void renderAlignedText(GuiGraphics g, ScreenElement el,
                                   int boxX, int boxY, int boxW, int boxH,
                                   float extraScale) {
        float scale = el.getTextScale() * extraScale;
        List<TextRun> runs = resolve(el);

        // compute total width
        int totalWidth = 0;
        // The total width is summed in unscaled font pixels and scaled once below.
        for (TextRun run : runs) {
            totalWidth += f_96547_.m_92895_(run.text);
        }

        float scaledWidth = totalWidth * scale;
        // A height of 9 font pixels is used for a single line here, while word-wrap mode steps by
        // 10 per line.
        float scaledHeight = 9.0f * scale;

        // For example, with boxX 10, boxW 100 and a 40-pixel text at scale 1, CENTER gives drawX
        // 40, RIGHT gives 70 and LEFT gives 10.
        float drawX = el.getHorizontalAlign() == ScreenElement.TextAlignment.CENTER
                ? boxX + (boxW - scaledWidth) / 2f
                : el.getHorizontalAlign() == ScreenElement.TextAlignment.RIGHT
                ? boxX + boxW - scaledWidth
                : boxX;

        float drawY = el.getVerticalAlign() == ScreenElement.TextVerticalAlignment.MIDDLE
                ? boxY + (boxH - scaledHeight) / 2f
                : el.getVerticalAlign() == ScreenElement.TextVerticalAlignment.BOTTOM
                ? boxY + boxH - scaledHeight
                : boxY;

        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(drawX, drawY, 0);
        pose.m_85841_(scale, scale, 1f);

        // Runs are placed in unscaled units after the scale is applied, so each run starts where
        // the previous run's width ends.
        int offsetX = 0;
        for (TextRun run : runs) {
            g.m_280056_(f_96547_, run.text, offsetX, 0, run.color, true);
            offsetX += f_96547_.m_92895_(run.text);
        }

        pose.m_85849_();
    }

    private void renderBtn(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, int mouseX, int mouseY) {
        // The hover test includes the right and bottom edges, matching the inclusive bounds in
        // handleClick.
        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int bg = hover ? 0xFF4444AA : 0xFF333388;
        g.m_280509_(x, y, x + w, y + h, bg);
        // The top edge is lightened and the bottom edge darkened by 40 per channel to give a
        // bevel.
        g.m_280509_(x, y, x + w, y + 1, lighten(bg, 40));
        g.m_280509_(x, y + h - 1, x + w, y + h, darken(bg, 40));

        String txt = resolveFullText(el);
        float scale = el.getTextScale();
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        float scaledWidth = f_96547_.m_92895_(txt) * scale;
        float scaledHeight = 9.0f * scale;
        pose.m_252880_(x + (w - scaledWidth) / 2f, y + (h - scaledHeight) / 2f, 0);
        pose.m_85841_(scale, scale, 1f);
        // Button text is always white; segment colors only change the text content, not its color.
        g.m_280056_(f_96547_, txt, 0, 0, 0xFFFFFFFF, true);
        pose.m_85849_();
    }

    /** Renders a TAB_BUTTON; highlights when its target tab is active. */
    private void renderTabBtn(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, int mouseX, int mouseY) {
        // Look up active/normal colours from the target box tab
        String tabId = el.getTargetBoxTabId();
        // A null target is never active; the button is active only when its target equals the tab
        // currently shown.
        boolean active = tabId != null && tabId.equals(boxCurrentTab);
        ScreenElement box = data.getBox();
        ScreenTab tab = box != null ? box.getBoxTabById(tabId) : null;
        // If there is no box or no matching tab, the fixed fallback colors are used.
        int normalColor = tab != null ? tab.getButtonColor() : 0xFF333388;
        int activeColor = tab != null ? tab.getActiveButtonColor() : 0xFF5555CC;
        int textColor = tab != null ? tab.getTextColor() : 0xFFFFFFFF;

        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // The active state takes priority over hover; only an inactive button lightens on hover.
        int bg = active ? activeColor : (hover ? lighten(normalColor, 20) : normalColor);
        g.m_280509_(x, y, x + w, y + h, bg);
        // Outline the button if its tab is active
        if (active) {
            // The glow lies one pixel outside the button bounds, so it is not part of the hover or
            // click area.
            g.m_280509_(x - 1, y - 1, x + w + 1, y, 0xFF55FF55); // top glow
            g.m_280509_(x - 1, y + h, x + w + 1, y + h + 1, 0xFF55FF55); // bottom glow
            g.m_280509_(x - 1, y, x, y + h, 0xFF55FF55); // left glow
            g.m_280509_(x + w, y, x + w + 1, y + h, 0xFF55FF55); // right glow
        }

        String txt = resolveFullText(el);
        float scale = el.getTextScale();
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        float scaledWidth = f_96547_.m_92895_(txt) * scale;
        float scaledHeight = 9.0f * scale;
        pose.m_252880_(x + (w - scaledWidth) / 2f, y + (h - scaledHeight) / 2f, 0);
        pose.m_85841_(scale, scale, 1f);
        g.m_280056_(f_96547_, txt, 0, 0, textColor, true);
        pose.m_85849_();
    }

    /** Renders a CLOSE_BUTTON with a distinct accent color (red/dark) to indicate it closes the screen. */
    private void renderXBtn(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, int mouseX, int mouseY) {
        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // Distinct X button coloring: dark red tones
        int bg = hover ? 0xFFDD3333 : 0xFFAA1111;
        g.m_280509_(x, y, x + w, y + h, bg);

        // Use text color from segments or defaults to white
        int xColor = 0xFFFFFFFF;
        if (!el.getSegments().isEmpty()) {
            xColor = el.getSegments().get(0).getColor();
        }

        float scale = el.getTextScale();
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        // Simple centered X marker
        String txt = "X";
        float scaledWidth = f_96547_.m_92895_(txt) * scale;
        float scaledHeight = 8.f * scale; // X character base height
        pose.m_252880_(x + (w - scaledWidth) / 2f, y + (h - scaledHeight) / 2f, 0);
        pose.m_85841_(scale, scale, 1f);
        g.m_280056_(f_96547_, txt, 0, 0, xColor, true);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any button other than the left one goes straight to the base handler.
        if (button != 0)
            return super.m_6375_(mouseX, mouseY, button);

        // This must match the origin math in the draw method, or clicks would land beside what is
        // drawn.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - data.getBackgroundWidth() / 2;
        int startY = centerY - data.getBackgroundHeight() / 2;

        ScreenElement box = data.getBox();
        if (box != null) {
            int bx = startX + box.getX();
            int by = startY + box.getY();
            // Box children are tested only when the pointer is inside the box rectangle, and only
            // those visible on the current tab, so elements on hidden tabs cannot be clicked.
            if (mouseX >= bx && mouseX <= bx + box.getWidth() && mouseY >= by && mouseY <= by + box.getHeight()) {
                for (ScreenElement child : data.getChildrenOfContainer(box.getElementId())) {
                    if (!child.isVisibleOnBoxTab(boxCurrentTab)) {
                        continue;
                    }
                    // The first match in list order takes the click and ends the handling.
                    if (handleClick(child, bx, by, mouseX, mouseY))
                        return true;
                }
            }
        }

        // ── Click on top-level elements ──────────────────────────────────────
        for (ScreenElement el : data.getElements()) {
            // Box children were tested above; the box itself reaches handleClick, where its type
            // falls to the default case and it returns false.
            if (!el.getContainerId().isEmpty())
                continue;
            if (handleClick(el, startX, startY, mouseX, mouseY))
                return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Handles a click on a single element. originX/originY are the absolute screen
     * coords of the parent's top-left corner (the background panel for top-level
     * elements).
     */
    private boolean handleClick(ScreenElement el, int originX, int originY, double mouseX, double mouseY) {
        int x = originX + el.getX();
        int y = originY + el.getY();

        // Bounds are inclusive on all sides, so a 20-wide button at x 100 accepts clicks from 100
        // through 120.
        if (mouseX < x || mouseX > x + el.getWidth()
                || mouseY < y || mouseY > y + el.getHeight())
            return false;

        switch (el.getType()) {
            case CLOSE_BUTTON -> {
                playClick();
                this.m_7379_();
                return true;
            }
            case COMMAND_BUTTON -> {
                playClick();
                // Without a local player, no command is sent, but the sound still plays and the
                // close call still runs.
                if (Minecraft.m_91087_().f_91074_ != null) {
                    // Placeholders are filled at click time, and one leading slash is stripped, so
                    // "/spawn" and "spawn" send the same text.
                    String cmd = PlaceholderManager.replacePlaceholders(el.getCommand());
                    if (cmd.startsWith("/"))
                        cmd = cmd.substring(1);
                    Minecraft.m_91087_().f_91074_.f_108617_.m_246623_(cmd);
                }
                this.m_7379_();
                return true;
            }
            case TAB_BUTTON -> {
                // Switch the box to the target tab without closing
                String target = el.getTargetBoxTabId();
                // A null or empty target plays no sound and reaches the return false at the end,
                // so later elements can still take the click.
                if (target != null && !target.isEmpty()) {
                    playClick();
                    // Setting this field is all a tab switch needs; the next frame and the next
                    // click both read it.
                    boxCurrentTab = target;
                    return true;
                }
            }
            default -> {}
        }
        return false;
    }

    private void playClick() {
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
    }

    private List<TextRun> resolve(ScreenElement el) {
        List<TextRun> runs = new ArrayList<>();
        // With no segments, the raw text becomes one white run; otherwise each segment becomes a
        // run with its own color. Placeholders are replaced on every call, which means on every
        // frame.
        if (el.getSegments().isEmpty()) {
            // plain text fallback
            runs.add(new TextRun(PlaceholderManager.replacePlaceholders(el.getRawText()), 0xFFFFFFFF));
        } else {
            for (ColoredSegment cs : el.getSegments()) {
                runs.add(new TextRun(
                        PlaceholderManager.replacePlaceholders(cs.getText()),
                        cs.getColor()));
            }
        }
        return runs;
    }

    /**
     * Joins the runs and drops their colors; word-wrapped text and the buttons use this single
     * string.
     */
    private String resolveFullText(ScreenElement el) {
        StringBuilder sb = new StringBuilder();
        for (TextRun r : resolve(el))
            sb.append(r.text);
        return sb.toString();
    }

    /**
     * A piece of resolved text together with its ARGB color.
     */
    private static class TextRun {
        final String text;
        final int color;

        TextRun(String t, int c) {
            text = t;
            color = c;
        }
    }

    /**
     * Adds a to each RGB channel, capped at 255, and keeps the alpha; for example, 0xFF333388
     * lightened by 40 gives 0xFF5B5BB0.
     */
    private int lighten(int c, int a) {
        return (((c >> 24) & 0xFF) << 24)
                | (Math.min(255, ((c >> 16) & 0xFF) + a) << 16)
                | (Math.min(255, ((c >> 8) & 0xFF) + a) << 8)
                | Math.min(255, (c & 0xFF) + a);
    }

    /**
     * Subtracts a from each RGB channel, floored at 0, and keeps the alpha; for example,
     * 0xFF333388 darkened by 40 gives 0xFF0B0B60.
     */
    private int darken(int c, int a) {
        return (((c >> 24) & 0xFF) << 24)
                | (Math.max(0, ((c >> 16) & 0xFF) - a) << 16)
                | (Math.max(0, ((c >> 8) & 0xFF) - a) << 8)
                | Math.max(0, (c & 0xFF) - a);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
