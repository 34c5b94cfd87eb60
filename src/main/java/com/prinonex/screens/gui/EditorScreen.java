/*
 * Provides an interactive editor for one ScreenData layout: a left panel that lists its elements
 * under rows of creation and action buttons, a scaled preview of the background in the middle, and
 * an optional right panel of fields and toggles for either the selected element or the background.
 * A mouse press in the preview picks a box tab, a resize handle or an element and starts a resize
 * or drag, later drag events apply it to the data, and the release ends it. Each frame first
 * recomputes the preview's scale and origin, and the mouse handlers convert between screen pixels
 * and background units with those stored values. When a panel has to show different widgets, the
 * code calls m_169413_ and then m_7856_ again and re-adds the right panel for the current
 * selection. Saving sends the serialized data to the server in a RequestScreenDataPacket.
 */
package com.prinonex.screens.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;
import com.prinonex.screens.data.ScreenTab;
import com.prinonex.screens.network.NetworkHandler;
import com.prinonex.screens.network.RequestScreenDataPacket;
import com.prinonex.screens.placeholder.PlaceholderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditorScreen extends Screen {

    private final ScreenData data;
    /**
     * Index into data.getElements(), or -1 for no selection; because it is a position rather than
     * a reference, every use goes through validSel() after elements are added or removed.
     */
    private int selectedElement = -1;
    private int scrollOffset = 0;
    /**
     * Box tab that the editor shows, hit-tests and adds children to; it is kept here and never
     * written into the box element, so switching it in the editor leaves the box's own current tab
     * unchanged.
     */
    private String editorBoxTab = "";
    private EditBox titleBox;

    private static final int LEFT_PANEL_WIDTH = 170;
    private static final int RIGHT_PANEL_WIDTH = 200;
    private static final int TOP_BAR_HEIGHT = 30;
    private static final int ELEMENT_HEIGHT = 22;
    private static final int BOX_TAB_BAR_HEIGHT = 18;

    private boolean dragging = false;
    /**
     * The index of the dragged element is captured at press time, so the drag keeps working on
     * that element even if selectedElement changes later.
     */
    private int dragElementIndex = -1;
    /**
     * Distance from the element's origin to the pointer at press time, in background units
     * relative to the element's parent, so the element keeps that offset instead of jumping its
     * corner to the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    private boolean resizing = false;
    private int resizeElementIndex = -1;
    private ResizeHandle resizeHandle = ResizeHandle.NONE;

    private boolean resizingBg = false;
    private BgResizeHandle bgResizeHandle = BgResizeHandle.NONE;

    private static final int SNAP_THRESHOLD = 5;
    /**
     * Guide lines set by applySnapping during an Alt drag and drawn by the render method;
     * positions are in background units, so the drawing code multiplies them by previewScale.
     */
    private final List<SnapLine> activeSnapLines = new ArrayList<>();

    /**
     * previewDrawX/Y, previewScale and the scaled size are written only by calcPreviewTransform at
     * the start of each frame; the mouse handlers read the values from the last frame.
     */
    private int previewDrawX;
    private int previewDrawY;
    private float previewScale = 1.0f;
    private int previewScaledW, previewScaledH;

    private boolean showInlineEdit = false;
    private EditBox inlineTextBox;
    private EditBox inlineXBox;
    private EditBox inlineYBox;
    private EditBox inlineWBox;
    private EditBox inlineHBox;
    private EditBox inlineCmdBox;
    private EditBox inlineScaleBox;
    private EditBox inlineBgWBox;
    private EditBox inlineBgHBox;
    private EditBox inlineBgColorBox;
    private EditBox inlineImageBox;

    private enum RightPanelMode { ELEMENT, BACKGROUND }
    private RightPanelMode rightPanelMode = RightPanelMode.ELEMENT;
    /**
     * Handle hit tolerance in screen pixels rather than background units, so the grab zone stays
     * the same size at any preview zoom.
     */
    private static final int HANDLE_SCREEN_SIZE = 6;

    private enum ResizeHandle {
        NONE, TOP_LEFT, TOP, TOP_RIGHT, LEFT, RIGHT,
        BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT
    }

    private enum BgResizeHandle { NONE, RIGHT, BOTTOM, BOTTOM_RIGHT }

    private static class SnapLine {
        enum Type { VERTICAL, HORIZONTAL }
        Type type;
        int position;
        int color;
        SnapLine(Type t, int p, int c) { type = t; position = p; color = c; }
    }

    /**
     * The first box tab, if any, becomes the editor's tab so children of the box are visible and
     * clickable from the start; with no box or no tabs editorBoxTab stays empty.
     */
    public EditorScreen(ScreenData data) {
        super(Component.m_237113_("Screen Editor: " + data.getName()));
        this.data = data;
        ScreenElement box = data.getBox();
        if (box != null && !box.getBoxTabs().isEmpty())
            editorBoxTab = box.getBoxTabs().get(0).getId();
    }

    /**
     * True only while the right panel is shown and the x position is within RIGHT_PANEL_WIDTH of
     * f_96543_; the other two checks build on this, and the preview test looks at x alone.
     */
    private boolean isOverRightPanel(double mx) { return showInlineEdit && mx >= this.f_96543_ - RIGHT_PANEL_WIDTH; }
    private boolean isOverLeftPanel(double mx) { return mx <= LEFT_PANEL_WIDTH; }
    private boolean isOverPreview(double mx, double my) { return mx > LEFT_PANEL_WIDTH && !isOverRightPanel(mx); }

    /**
     * Called again by every rebuild, so it builds the whole left panel each time: the title box,
     * bound directly to data.setTitle, plus four rows of buttons whose labels and actions are
     * computed now.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        titleBox = new EditBox(this.f_96547_, 5, 5, LEFT_PANEL_WIDTH - 10, 16, Component.m_237113_("Title"));
        titleBox.m_94199_(64);
        titleBox.m_94144_(data.getTitle());
        titleBox.m_94151_(data::setTitle);
        this.m_142416_(titleBox);

        // The four button rows sit at height-165, -145, -125 and -105, just below the element
        // list, which ends there.
        int btnY = this.f_96544_ - 165;
        int bw = 39;
        // Buttons are 39 wide with a 1 pixel gap, so the fourth starts at 3+3*40 = 123 and ends at
        // 162, inside the 170 pixel left panel.
        addBtn("+Txt", 3, btnY, bw, () -> addNewElement(ScreenElementType.TEXT, "Text", 100, 20, false));
        addBtn("+Cls", 3+bw+1, btnY, bw, () -> addNewElement(ScreenElementType.CLOSE_BUTTON, "Close", 80, 20, false));
        // Command button placed with its left edge at half the background width minus 50, which
        // centres its 100 pixel width horizontally, and 10 units below the vertical middle.
        addBtn("+Cmd", 3+2*(bw+1), btnY, bw, () -> {
            ScreenElement el = new ScreenElement(ScreenElementType.COMMAND_BUTTON);
            el.setRawText("Run"); el.addSegment(new ColoredSegment("Run", 0xFFFFFFFF));
            el.setCommand("/say hello"); el.setWidth(100); el.setHeight(20);
            el.setX(data.getBackgroundWidth()/2-50); el.setY(data.getBackgroundHeight()/2+10);
            data.addElement(el); selectedElement = data.getElements().size()-1;
            rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
        });
        // Close button 16 by 16 placed 20 units from the right edge of the background and 4 from
        // the top; the preview draws a CLOSE_BUTTON whose raw text is exactly "X" with its own
        // fill colours.
        addBtn("§c+X", 3+3*(bw+1), btnY, bw, () -> {
            ScreenElement el = new ScreenElement(ScreenElementType.CLOSE_BUTTON);
            el.setRawText("X"); el.addSegment(new ColoredSegment("X", 0xFFFF3333));
            el.setWidth(16); el.setHeight(16);
            el.setX(data.getBackgroundWidth()-20); el.setY(4);
            data.addElement(el); selectedElement = data.getElements().size()-1;
            rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
        });

        btnY += 20;
        int bw3 = 52;
        addBtn("§e+TabBtn", 3, btnY, bw3, this::addNewTabButton);
        // The label is fixed when the button is built, and it is rebuilt on every m_7856_ call, so
        // it switches after the next rebuild; the action still checks hasBox() so a second box is
        // never added.
        addBtn(data.hasBox()?"§7Box exists":"§b+Box", 3+bw3+2, btnY, bw3, () -> { if (!data.hasBox()) addNewBox(); });
        addBtn("§d+Img", 3+2*(bw3+2), btnY, bw3, () -> addNewElement(ScreenElementType.IMAGE, "Image", 32, 32, false));

        btnY += 20;
        int hb = 39;
        // Edit, Color and View hand a new screen built with this editor and the current data to
        // m_91152_; Edit and Color do nothing without a valid selection.
        addBtn("Edit", 3, btnY, hb, () -> { if (validSel()) Minecraft.m_91087_().m_91152_(new ElementEditScreen(this, data, selectedElement)); });
        addBtn("§cDel", 3+hb+1, btnY, hb, () -> {
            // The selection is cleared and the right panel hidden before doRebuild, so the rebuild
            // does not reopen a panel for the element that now sits at the removed index.
            if (validSel()) { data.removeElement(selectedElement); selectedElement = -1; showInlineEdit = false; doRebuild(); }
        });
        addBtn("Color", 3+2*(hb+1), btnY, hb, () -> {
            if (validSel()) Minecraft.m_91087_().m_91152_(new TextFormatScreen(this, data.getElements().get(selectedElement)));
        });
        addBtn("Lock", 3+3*(hb+1), btnY, hb, () -> {
            if (validSel()) {
                // Toggling lock refreshes the open panel so its LOCKED button appears or
                // disappears; locked elements are skipped by resize and drag in the mouse
                // handlers.
                data.getElements().get(selectedElement).setLocked(!data.getElements().get(selectedElement).isLocked());
                if (showInlineEdit) openInlineEdit();
            }
        });

        btnY += 20;
        addBtn("§dSize", 3, btnY, hb, () -> { rightPanelMode = RightPanelMode.BACKGROUND; openBackgroundEdit(); });
        addBtn("View", 3+hb+1, btnY, hb, () -> Minecraft.m_91087_().m_91152_(new PreviewWrapperScreen(this, data)));
        addBtn("§bHelp", 3+2*(hb+1), btnY, hb, () -> Minecraft.m_91087_().m_91152_(new PlaceholderHelpScreen(this)));
        // Sends the data to the server and then calls m_7379_ on this screen.
        addBtn("§aSave", 3+3*(hb+1), btnY, hb, () -> { saveScreen(); this.m_7379_(); });
    }

    /**
     * Every left panel button is 18 pixels high; the button's own callback ignores its argument
     * and just runs the given action.
     */
    private void addBtn(String label, int x, int y, int w, Runnable action) {
        this.m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> action.run())
            .m_252987_(x, y, w, 18).m_253136_());
    }

    private boolean validSel() { return selectedElement >= 0 && selectedElement < data.getElements().size(); }

    /**
     * Adds one element of the given type and selects it. Images get no coloured segment and a
     * default image string instead. Inside the box the element goes to x=10 and below the lowest
     * child visible on the current editor tab: with child bottoms at 40 and 70 it lands at 75, and
     * with no children at 25. Otherwise it is centred on the background: a 100x20 element on
     * 300x200 goes to (100, 90). The new element is last in the list, so its index is size()-1.
     */
    private void addNewElement(ScreenElementType type, String text, int w, int h, boolean inBox) {
        ScreenElement el = new ScreenElement(type);
        el.setRawText(text);
        if (type != ScreenElementType.IMAGE) el.addSegment(new ColoredSegment(text, 0xFFFFFFFF));
        el.setWidth(w); el.setHeight(h);
        if (type == ScreenElementType.IMAGE) el.setImageFromString("minecraft:dirt");
        if (inBox) {
            ScreenElement box = data.getBox();
            if (box != null) {
                el.setContainerId(box.getElementId()); el.setBoxTabId(editorBoxTab); el.setX(10);
                int maxY = 25;
                for (ScreenElement c : data.getChildrenOfContainer(box.getElementId()))
                    if (c.isVisibleOnBoxTab(editorBoxTab)) maxY = Math.max(maxY, c.getY()+c.getHeight()+5);
                el.setY(maxY);
            }
        } else {
            el.setX(data.getBackgroundWidth()/2-w/2); el.setY(data.getBackgroundHeight()/2-h/2);
        }
        data.addElement(el); selectedElement = data.getElements().size()-1;
        rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
    }

    private void addNewTabButton() {
        ScreenElement box = data.getBox();
        // Returns silently when there is no box or the box has no tabs, since the button needs a
        // tab to target; it starts out targeting and named after the first tab.
        if (box == null || box.getBoxTabs().isEmpty()) return;
        ScreenElement el = new ScreenElement(ScreenElementType.TAB_BUTTON);
        ScreenTab firstTab = box.getBoxTabs().get(0);
        el.setRawText(firstTab.getName()); el.addSegment(new ColoredSegment(firstTab.getName(), 0xFFFFFFFF));
        el.setTargetBoxTabId(firstTab.getId()); el.setWidth(60); el.setHeight(20);
        // Only tab buttons outside any container are counted, so top level buttons line up in a
        // row 65 apart: with two already present the new one goes to x=140.
        int cnt = (int) data.getElements().stream().filter(e -> e.getType()==ScreenElementType.TAB_BUTTON && e.getContainerId().isEmpty()).count();
        el.setX(10+cnt*65); el.setY(5);
        data.addElement(el); selectedElement = data.getElements().size()-1;
        rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
    }

    /**
     * The new box gets one tab with id "boxtab1", which becomes both the box's current tab and the
     * editor's tab; it is placed with its 200 wide body centred horizontally and its top 40 units
     * above the middle.
     */
    private void addNewBox() {
        ScreenElement el = new ScreenElement(ScreenElementType.TAB_CONTAINER);
        el.setRawText("Box"); el.setWidth(200); el.setHeight(120);
        el.setX(data.getBackgroundWidth()/2-100); el.setY(data.getBackgroundHeight()/2-40);
        ScreenTab t1 = new ScreenTab("boxtab1", "Tab 1"); el.addBoxTab(t1);
        el.setBoxCurrentTab(t1.getId()); editorBoxTab = t1.getId();
        data.addElement(el); selectedElement = data.getElements().size()-1;
        rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
    }

    /**
     * Builds the element panel from scratch. It first rebuilds the left panel, which drops the
     * previous right panel widgets, then adds fields for the selected element going down from
     * TOP_BAR_HEIGHT in steps of 16. Every toggle calls this method again so its label reflects
     * the new state. If the selection is no longer valid the panel is hidden instead. The
     * callbacks capture el itself, not the index.
     */
    private void openInlineEdit() {
        showInlineEdit = true;
        doRebuildKeepMode();
        if (!validSel()) { showInlineEdit = false; return; }
        ScreenElement el = data.getElements().get(selectedElement);

        // With RIGHT_PANEL_WIDTH 200, fields are fw = 185 wide and paired fields hw = 90 wide with
        // a 4 pixel gap.
        int px = this.f_96543_ - RIGHT_PANEL_WIDTH + 5;
        int y = TOP_BAR_HEIGHT; int fw = RIGHT_PANEL_WIDTH - 15; int hw = fw / 2 - 2;

        if (el.isLocked()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("§c LOCKED - unlock"), btn -> { el.setLocked(false); openInlineEdit(); })
                .m_252987_(px, y, fw, 13).m_253136_());
            y += 16;
        }

        if (el.getType() != ScreenElementType.IMAGE && el.getType() != ScreenElementType.TAB_CONTAINER) {
            // Editing the text updates the raw text, and also the segment text only when there is
            // exactly one segment; with several coloured segments only the raw text changes.
            inlineTextBox = addEditBox(px, y, fw, 13, "Text", el.getRawText(), t -> { el.setRawText(t); if (el.getSegments().size()==1) el.getSegments().get(0).setText(t); });
            y += 16;
        } else inlineTextBox = null;

        // Position and size boxes have no listener; their text reaches the element only through
        // applyInlineValues, called by Apply or Close.
        inlineXBox = addEditBox(px, y, hw, 13, "X", el.getX()+"", null);
        inlineYBox = addEditBox(px+hw+4, y, hw, 13, "Y", el.getY()+"", null);
        y += 16;
        inlineWBox = addEditBox(px, y, hw, 13, "W", el.getWidth()+"", null);
        inlineHBox = addEditBox(px+hw+4, y, hw, 13, "H", el.getHeight()+"", null);
        y += 16;

        if (el.getType()==ScreenElementType.TEXT || el.getType()==ScreenElementType.TAB_BUTTON
            || el.getType()==ScreenElementType.CLOSE_BUTTON || el.getType()==ScreenElementType.COMMAND_BUTTON) {
            inlineScaleBox = addEditBox(px, y, fw, 13, "Scale", String.format("%.2f", el.getTextScale()), null);
            y += 16;
            // Five preset buttons (185-8)/5 = 35 pixels wide with 2 pixel gaps; each sets the
            // scale at once and writes it into the scale box with two decimals.
            float[] presets = {0.5f, 1.0f, 1.5f, 2.0f, 3.0f};
            int qw = (fw-8)/5;
            for (int i = 0; i < presets.length; i++) {
                float val = presets[i];
                this.m_142416_(Button.m_253074_(Component.m_237113_(String.format("%.1f", val)), btn -> { el.setTextScale(val); if (inlineScaleBox!=null) inlineScaleBox.m_94144_(String.format("%.2f",val)); })
                    .m_252987_(px+i*(qw+2), y, qw, 12).m_253136_());
            }
            y += 14;
        } else inlineScaleBox = null;

        if (el.getType()==ScreenElementType.TEXT) {
            this.m_142416_(Button.m_253074_(Component.m_237113_(el.isWordWrap()?"§aWord Wrap ON":"§cWord Wrap OFF"),
                btn -> { el.setWordWrap(!el.isWordWrap()); openInlineEdit(); }).m_252987_(px, y, fw/2-1, 13).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_(el.isAutoHeight()?"§aAutoH ON":"§cAutoH OFF"),
                btn -> { el.setAutoHeight(!el.isAutoHeight()); openInlineEdit(); }).m_252987_(px+fw/2+1, y, fw/2-1, 13).m_253136_());
            y += 15;
            // Alignment buttons are placed by enum ordinal at fw/3-2 = 59 pixels wide; the active
            // one gets a green colour prefix, and each click rebuilds the panel so the highlight
            // moves.
            int aw = fw/3-2;
            for (ScreenElement.TextAlignment a : ScreenElement.TextAlignment.values()) {
                String lb = a==ScreenElement.TextAlignment.LEFT?"◀L":a==ScreenElement.TextAlignment.CENTER?"◆C":"▶R";
                boolean act = el.getHorizontalAlign()==a;
                this.m_142416_(Button.m_253074_(Component.m_237113_((act?"§a":"")+lb), btn -> { el.setHorizontalAlign(a); openInlineEdit(); })
                    .m_252987_(px+a.ordinal()*(aw+2), y, aw, 13).m_253136_());
            }
            y += 15;
            for (ScreenElement.TextVerticalAlignment a : ScreenElement.TextVerticalAlignment.values()) {
                String lb = a==ScreenElement.TextVerticalAlignment.TOP?"▲T":a==ScreenElement.TextVerticalAlignment.MIDDLE?"●M":"▼B";
                boolean act = el.getVerticalAlign()==a;
                this.m_142416_(Button.m_253074_(Component.m_237113_((act?"§a":"")+lb), btn -> { el.setVerticalAlign(a); openInlineEdit(); })
                    .m_252987_(px+a.ordinal()*(aw+2), y, aw, 13).m_253136_());
            }
            y += 16;
        }

        if (el.getType()==ScreenElementType.IMAGE) {
            inlineImageBox = addEditBox(px, y, fw, 13, "Image", el.getImageResourceString(), s -> el.setImageFromString(s));
            y += 16;
            this.m_142416_(Button.m_253074_(Component.m_237113_(el.isImageFitToSize()?"§aFit Size":"§cOriginal"),
                btn -> { el.setImageFitToSize(!el.isImageFitToSize()); openInlineEdit(); }).m_252987_(px, y, fw, 13).m_253136_());
            y += 16;
        } else inlineImageBox = null;

        if (el.getType()==ScreenElementType.TAB_BUTTON) {
            ScreenElement box = data.getBox();
            if (box != null && !box.getBoxTabs().isEmpty()) {
                this.m_142416_(Button.m_253074_(Component.m_237113_("§eTarget Tab:"), btn -> {}).m_252987_(px, y, fw, 11).m_253136_());
                y += 13;
                // Tab buttons share the row width but never exceed 50: with three tabs 185/3-2 =
                // 59 is capped at 50. The label cut to 7 characters also counts the two character
                // colour prefix of the targeted tab.
                int tw = Math.min(fw/box.getBoxTabs().size()-2, 50);
                int tx = px;
                for (ScreenTab tab : box.getBoxTabs()) {
                    boolean isTarg = tab.getId().equals(el.getTargetBoxTabId());
                    String lb = (isTarg?"§a":"")+tab.getName(); if (lb.length()>7) lb=lb.substring(0,7);
                    this.m_142416_(Button.m_253074_(Component.m_237113_(lb), btn -> {
                        // Choosing a target renames the button after that tab, updating the single
                        // segment too when there is exactly one.
                        el.setTargetBoxTabId(tab.getId()); el.setRawText(tab.getName());
                        if (el.getSegments().size()==1) el.getSegments().get(0).setText(tab.getName()); openInlineEdit();
                    }).m_252987_(tx, y, tw, 12).m_253136_());
                    // Wraps to a new row when the next button would pass the panel's right edge
                    // px+fw.
                    tx += tw+2; if (tx+tw > px+fw) { tx = px; y += 14; }
                }
                y += 14;
            }
        }

        if (el.getType()==ScreenElementType.TAB_CONTAINER) {
            this.m_142416_(Button.m_253074_(Component.m_237113_(el.isContainerShowBorder()?"§aBorder ON":"§cBorder OFF"),
                btn -> { el.setContainerShowBorder(!el.isContainerShowBorder()); openInlineEdit(); }).m_252987_(px, y, fw, 13).m_253136_());
            y += 16;
            this.m_142416_(Button.m_253074_(Component.m_237113_("§6Box Tabs:"), btn -> {}).m_252987_(px, y, fw, 11).m_253136_());
            y += 13;
            // One row per box tab: the wide button makes that tab the editor's tab, the narrow X
            // removes it.
            for (int i = 0; i < el.getBoxTabs().size(); i++) {
                ScreenTab bt = el.getBoxTabs().get(i);
                boolean isCur = bt.getId().equals(editorBoxTab); int idx = i;
                int tbw = fw-22;
                this.m_142416_(Button.m_253074_(Component.m_237113_((isCur?"§a► ":"  ")+bt.getName()), btn -> { editorBoxTab = bt.getId(); openInlineEdit(); })
                    .m_252987_(px, y, tbw, 13).m_253136_());
                this.m_142416_(Button.m_253074_(Component.m_237113_("§cX"), btn -> {
                    // Removing a tab also deletes every element whose box tab id is the removed
                    // id; idx and removedId are captured per row so each X removes its own tab. If
                    // the editor was on that tab, it falls back to the first remaining tab or the
                    // empty string.
                    el.removeBoxTab(idx); String removedId = bt.getId();
                    data.getElements().removeIf(e -> removedId.equals(e.getBoxTabId()));
                    if (editorBoxTab.equals(removedId)) editorBoxTab = el.getBoxTabs().isEmpty()?"":el.getBoxTabs().get(0).getId();
                    openInlineEdit();
                }).m_252987_(px+tbw+2, y, 18, 13).m_253136_());
                y += 15;
            }
            this.m_142416_(Button.m_253074_(Component.m_237113_("§a+ Add Tab"), btn -> {
                // pick the first free number so ids stay unique after tabs were removed
                int n = el.getBoxTabs().size()+1;
                while (el.getBoxTabById("boxtab"+n) != null) n++;
                String newId = "boxtab"+n;
                el.addBoxTab(new ScreenTab(newId, "Tab "+n)); editorBoxTab = newId; openInlineEdit();
            }).m_252987_(px, y, fw, 13).m_253136_());
            y += 16;
            int cw2 = fw/3-1;
            // These add children to the box and place them on the editor's current tab, with the
            // same placement rules as addNewElement with inBox true.
            this.m_142416_(Button.m_253074_(Component.m_237113_("§a+Txt"), btn -> addNewElement(ScreenElementType.TEXT,"Text",80,16,true)).m_252987_(px, y, cw2, 13).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("§e+TabB"), btn -> addTabButtonInsideBox()).m_252987_(px+cw2+1, y, cw2, 13).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("§d+Img"), btn -> addNewElement(ScreenElementType.IMAGE,"Image",32,32,true)).m_252987_(px+2*(cw2+1), y, cw2, 13).m_253136_());
            y += 16;
        }

        if (el.getType()==ScreenElementType.COMMAND_BUTTON) {
            inlineCmdBox = addEditBox(px, y, fw, 13, "Cmd", el.getCommand(), el::setCommand);
            y += 16;
        } else inlineCmdBox = null;

        y += 4;
        // Apply keeps the panel open; Close applies the same values and then hides the panel.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Apply"), btn -> applyInlineValues()).m_252987_(px, y, fw/2-1, 14).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), btn -> { applyInlineValues(); showInlineEdit=false; doRebuild(); }).m_252987_(px+fw/2+1, y, fw/2-1, 14).m_253136_());
    }

    /**
     * Adds a tab button as a child of the box, targeting its first tab; children tab buttons line
     * up 55 apart, so with one already in the box the new one goes to x=60.
     */
    private void addTabButtonInsideBox() {
        ScreenElement box = data.getBox();
        if (box == null || box.getBoxTabs().isEmpty()) return;
        ScreenElement el = new ScreenElement(ScreenElementType.TAB_BUTTON);
        ScreenTab first = box.getBoxTabs().get(0);
        el.setRawText(first.getName()); el.addSegment(new ColoredSegment(first.getName(), 0xFFFFFFFF));
        el.setTargetBoxTabId(first.getId()); el.setContainerId(box.getElementId());
        el.setWidth(50); el.setHeight(16);
        int cnt = (int) data.getChildrenOfContainer(box.getElementId()).stream().filter(e -> e.getType()==ScreenElementType.TAB_BUTTON).count();
        el.setX(5+cnt*55); el.setY(5);
        data.addElement(el); selectedElement = data.getElements().size()-1;
        rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit();
    }

    /**
     * Builds the background panel in the same place as the element panel; the border toggle calls
     * this method again rather than openInlineEdit so the panel stays in background mode. The
     * colour is shown as eight hex digits.
     */
    private void openBackgroundEdit() {
        showInlineEdit = true; doRebuildKeepMode();
        int px = this.f_96543_ - RIGHT_PANEL_WIDTH + 5;
        int y = TOP_BAR_HEIGHT; int fw = RIGHT_PANEL_WIDTH - 15; int hw = fw/2-2;
        inlineBgWBox = addEditBox(px, y, hw, 13, "W", data.getBackgroundWidth()+"", null);
        inlineBgHBox = addEditBox(px+hw+4, y, hw, 13, "H", data.getBackgroundHeight()+"", null);
        y += 16;
        inlineBgColorBox = addEditBox(px, y, fw, 13, "Color", String.format("%08X", data.getBackgroundColor()), null);
        y += 16;
        this.m_142416_(Button.m_253074_(Component.m_237113_(data.isShowBorder()?"§aBorder ON":"§cBorder OFF"),
            btn -> { data.setShowBorder(!data.isShowBorder()); openBackgroundEdit(); }).m_252987_(px, y, fw, 13).m_253136_());
        y += 18;
        this.m_142416_(Button.m_253074_(Component.m_237113_("Apply"), btn -> applyBgValues()).m_252987_(px, y, fw/2-1, 14).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), btn -> { applyBgValues(); showInlineEdit=false; doRebuild(); }).m_252987_(px+fw/2+1, y, fw/2-1, 14).m_253136_());
    }

    /**
     * Adds a text field with up to 256 characters and, only when a callback is given, a listener
     * that receives every change.
     */
    private EditBox addEditBox(int x, int y, int w, int h, String l, String v, Consumer<String> r) {
        EditBox b = new EditBox(this.f_96547_, x, y, w, h, Component.m_237113_(l));
        b.m_94199_(256); b.m_94144_(v); if (r != null) b.m_94151_(r);
        this.m_142416_(b); return b;
    }

    /**
     * Copies the X, Y, W and H boxes into the selected element; width and height are raised to at
     * least 8, and a box whose text is not a number leaves that value unchanged.
     */
    private void applyInlineValues() {
        if (!validSel()) return;
        ScreenElement el = data.getElements().get(selectedElement);
        tryInt(inlineXBox, el::setX); tryInt(inlineYBox, el::setY);
        tryInt(inlineWBox, v -> el.setWidth(Math.max(8,v))); tryInt(inlineHBox, v -> el.setHeight(Math.max(8,v)));
        // Commas are turned into dots first, so "1,5" is read as 1.5; unparsable text is ignored.
        if (inlineScaleBox!=null) try { el.setTextScale(Float.parseFloat(inlineScaleBox.m_94155_().replace(",","."))); } catch (NumberFormatException e) {}
    }

    private void applyBgValues() {
        tryInt(inlineBgWBox, data::setBackgroundWidth); tryInt(inlineBgHBox, data::setBackgroundHeight);
        // Parsed as a long and then cast so an eight digit value with the top bit set, such as
        // FFFFFFFF, still fits, keeping the same 32 bits as the int colour.
        if (inlineBgColorBox!=null) try { data.setBackgroundColor((int)Long.parseLong(inlineBgColorBox.m_94155_(),16)); } catch (NumberFormatException e) {}
    }

    /**
     * Null boxes, used for fields the current element type does not have, are skipped.
     */
    private void tryInt(EditBox b, IntConsumer s) { if (b==null) return; try { s.accept(Integer.parseInt(b.m_94155_())); } catch (NumberFormatException e) {} }

    /**
     * Writes the element's current values back into the panel during drag, resize and scroll, only
     * while the element panel is open.
     */
    private void updateInlineBoxes() {
        if (!showInlineEdit || rightPanelMode!=RightPanelMode.ELEMENT) return;
        if (!validSel()) return;
        ScreenElement el = data.getElements().get(selectedElement);
        updateBoxValue(inlineXBox, el.getX()+""); updateBoxValue(inlineYBox, el.getY()+"");
        updateBoxValue(inlineWBox, el.getWidth()+""); updateBoxValue(inlineHBox, el.getHeight()+"");
        updateBoxValue(inlineScaleBox, String.format("%.2f", el.getTextScale()));
    }

    /**
     * Boxes for which m_93696_ returns true keep their current text.
     */
    private void updateBoxValue(EditBox b, String v) { if (b!=null && !b.m_93696_()) b.m_94144_(v); }

    /**
     * Fits the background into the area between the left panel and the right panel, or the screen
     * edge, keeping aspect ratio with zoom capped at 2. For f_96543_ 800, f_96544_ 480, no right
     * panel and a 300x200 background: left 180, pw 610, ph 450, sx 2.03, sy 2.25, scale 2.0, drawn
     * 600x400 at (185, 35).
     */
    private void calcPreviewTransform() {
        int left = LEFT_PANEL_WIDTH+10;
        int right = showInlineEdit ? this.f_96543_-RIGHT_PANEL_WIDTH-5 : this.f_96543_-10;
        int pw = right-left; int ph = this.f_96544_-TOP_BAR_HEIGHT;
        float sx = (float)pw / data.getBackgroundWidth(), sy = (float)ph / data.getBackgroundHeight();
        previewScale = Math.min(Math.min(sx, sy), 2.0f);
        previewScaledW = (int)(data.getBackgroundWidth()*previewScale);
        previewScaledH = (int)(data.getBackgroundHeight()*previewScale);
        previewDrawX = left+(pw-previewScaledW)/2;
        previewDrawY = 10+(ph-previewScaledH)/2;
    }

    /**
     * Returns null outside the drawn background, edges included as inside; with the transform
     * above, (285, 135) maps to (50, 50).
     */
    private int[] screenToData(double mx, double my) {
        if (mx<previewDrawX || mx>previewDrawX+previewScaledW || my<previewDrawY || my>previewDrawY+previewScaledH) return null;
        return new int[]{(int)((mx-previewDrawX)/previewScale), (int)((my-previewDrawY)/previewScale)};
    }

    /**
     * Returns {x, y, w, h} in screen pixels; a child's position is offset by its container's
     * origin. A child at (10, 25) in a box at (50, 40) with scale 2 and origin (185, 35) starts at
     * (305, 165).
     */
    private int[] dataToScreen(ScreenElement el) {
        int offX=0, offY=0;
        if (!el.getContainerId().isEmpty()) { ScreenElement c = data.getElementById(el.getContainerId()); if (c!=null) { offX=c.getX(); offY=c.getY(); } }
        return new int[]{previewDrawX+(int)((el.getX()+offX)*previewScale), previewDrawY+(int)((el.getY()+offY)*previewScale), (int)(el.getWidth()*previewScale), (int)(el.getHeight()*previewScale)};
    }

    /**
     * Hit test in background units. Inside the box it returns the topmost child of the box visible
     * on the editor's tab, else the box itself; outside it only top-level elements count.
     * Searching from the end matches the drawing order, where later elements are drawn on top.
     */
    private int findElementAtPreview(int dx, int dy) {
        ScreenElement box = data.getBox();
        if (box != null && dx>=box.getX() && dx<=box.getX()+box.getWidth() && dy>=box.getY() && dy<=box.getY()+box.getHeight()) {
            for (int i = data.getElements().size()-1; i >= 0; i--) {
                ScreenElement child = data.getElements().get(i);
                if (box.getElementId().equals(child.getContainerId()) && child.isVisibleOnBoxTab(editorBoxTab)) {
                    int cx = box.getX()+child.getX(), cy = box.getY()+child.getY();
                    if (dx>=cx && dx<=cx+child.getWidth() && dy>=cy && dy<=cy+child.getHeight()) return i;
                }
            }
            for (int i = data.getElements().size()-1; i >= 0; i--) if (data.getElements().get(i)==box) return i;
        }
        for (int i = data.getElements().size()-1; i >= 0; i--) {
            ScreenElement el = data.getElements().get(i);
            if (el.getContainerId().isEmpty() && dx>=el.getX() && dx<=el.getX()+el.getWidth() && dy>=el.getY() && dy<=el.getY()+el.getHeight()) return i;
        }
        return -1;
    }

    /**
     * Corners are tested before edges, so near a corner the diagonal handle wins; the in-range
     * checks keep the edge zones within 6 pixels of the element's box.
     */
    private ResizeHandle getResizeHandleScreen(int smx, int smy) {
        if (!validSel()) return ResizeHandle.NONE;
        int[] r = dataToScreen(data.getElements().get(selectedElement));
        int x = r[0], y = r[1], w = r[2], h = r[3]; int hs = HANDLE_SCREEN_SIZE;
        boolean nL = Math.abs(smx-x)<=hs, nR = Math.abs(smx-(x+w))<=hs, nT = Math.abs(smy-y)<=hs, nB = Math.abs(smy-(y+h))<=hs;
        boolean inX = smx>=x-hs && smx<=x+w+hs, inY = smy>=y-hs && smy<=y+h+hs;
        if (nT && nL && inX && inY) return ResizeHandle.TOP_LEFT;
        if (nT && nR && inX && inY) return ResizeHandle.TOP_RIGHT;
        if (nB && nL && inX && inY) return ResizeHandle.BOTTOM_LEFT;
        if (nB && nR && inX && inY) return ResizeHandle.BOTTOM_RIGHT;
        if (nT && inX) return ResizeHandle.TOP;
        if (nB && inX) return ResizeHandle.BOTTOM;
        if (nL && inY) return ResizeHandle.LEFT;
        if (nR && inY) return ResizeHandle.RIGHT;
        return ResizeHandle.NONE;
    }

    /**
     * Only the right and bottom edges of the background can be dragged, each with the same 6 pixel
     * tolerance; both together give the corner.
     */
    private BgResizeHandle getBgResizeHandle(double mx, double my) {
        int r = previewDrawX+previewScaledW, b = previewDrawY+previewScaledH;
        boolean nR = Math.abs(mx-r)<=HANDLE_SCREEN_SIZE && my>=previewDrawY && my<=b;
        boolean nB = Math.abs(my-b)<=HANDLE_SCREEN_SIZE && mx>=previewDrawX && mx<=r;
        if (nR && nB) return BgResizeHandle.BOTTOM_RIGHT;
        if (nR) return BgResizeHandle.RIGHT;
        if (nB) return BgResizeHandle.BOTTOM;
        return BgResizeHandle.NONE;
    }

    private boolean isAltHeld() {
        // Polls the key state of both Alt keys from GLFW for the game's window handle instead of
        // using event modifiers, so it can be called from drag, scroll and render code.
        long w = Minecraft.m_91087_().m_91268_().m_85439_();
        return GLFW.glfwGetKey(w, GLFW.GLFW_KEY_LEFT_ALT)==GLFW.GLFW_PRESS ||
               GLFW.glfwGetKey(w, GLFW.GLFW_KEY_RIGHT_ALT)==GLFW.GLFW_PRESS;
    }

    /**
     * Snaps only to the centre of the parent, and only when the element's centre is within 5
     * units. For example, with maxW=300, w=100 and x=97, the centre at 147 is 3 away from 150, so
     * x becomes 100. The guide lines are placed in background units, offset by the parent's origin.
     */
    private void applySnapping(ScreenElement el, int maxW, int maxH, int offX, int offY) {
        // Recomputed on every drag step, so the guide lines vanish as soon as the element moves
        // out of range.
        activeSnapLines.clear(); int eCX = el.getX()+el.getWidth()/2, eCY = el.getY()+el.getHeight()/2;
        if (Math.abs(eCX-maxW/2)<SNAP_THRESHOLD) { el.setX(maxW/2-el.getWidth()/2); activeSnapLines.add(new SnapLine(SnapLine.Type.VERTICAL, offX+maxW/2, 0xFFFF00FF)); }
        if (Math.abs(eCY-maxH/2)<SNAP_THRESHOLD) { el.setY(maxH/2-el.getHeight()/2); activeSnapLines.add(new SnapLine(SnapLine.Type.HORIZONTAL, offY+maxH/2, 0xFFFF00FF)); }
    }

    /**
     * Press handling order matters: existing widgets get the event first, then the box tab strip,
     * background handles, the selected element's handles, and finally the element hit test. Each
     * stage returns once it claims the press, so only one of resizingBg, resizing and dragging is
     * set.
     */
    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        if (super.m_6375_(mx, my, btn)) return true;
        if (btn == 0 && isOverPreview(mx, my)) {
            ScreenElement box = data.getBox();
            if (box != null && !box.getBoxTabs().isEmpty()) {
                // The tab strip sits BOX_TAB_BAR_HEIGHT screen pixels above the box's top, with
                // tabs as wide as their name plus 8 and 3 apart, the same layout renderBoxPreview
                // draws.
                int[] boxScreen = dataToScreen(box); int tabX = boxScreen[0], tabY = boxScreen[1]-BOX_TAB_BAR_HEIGHT;
                if (my>=tabY && my<tabY+BOX_TAB_BAR_HEIGHT) {
                    for (ScreenTab bt : box.getBoxTabs()) {
                        int tw = this.f_96547_.m_92895_(bt.getName())+8;
                        if (mx>=tabX && mx<=tabX+tw) { editorBoxTab = bt.getId(); return true; }
                        tabX += tw+3;
                    }
                }
            }
            BgResizeHandle bh = getBgResizeHandle(mx, my);
            if (bh != BgResizeHandle.NONE) { resizingBg = true; bgResizeHandle = bh; return true; }
            // Element handles are offered only for an unlocked selection; a locked element can
            // still be selected but not resized.
            if (validSel() && !data.getElements().get(selectedElement).isLocked()) {
                ResizeHandle rh = getResizeHandleScreen((int)mx, (int)my);
                if (rh != ResizeHandle.NONE) { resizing = true; resizeElementIndex = selectedElement; resizeHandle = rh; return true; }
            }
            // Clicks in the preview area but outside the drawn background give null and change
            // nothing; a click on empty background clears the selection and hides the right panel.
            int[] dc = screenToData(mx, my);
            if (dc != null) {
                int idx = findElementAtPreview(dc[0], dc[1]);
                if (idx >= 0) {
                    ScreenElement el = data.getElements().get(idx);
                    selectedElement = idx;
                    if (!el.isLocked()) {
                        // Locked elements are selected and get the panel but start no drag.
                        dragging = true; dragElementIndex = idx; int offX=0, offY=0;
                        if (!el.getContainerId().isEmpty()) { ScreenElement c = data.getElementById(el.getContainerId()); if (c!=null) { offX=c.getX(); offY=c.getY(); } }
                        dragOffsetX = dc[0]-offX-el.getX(); dragOffsetY = dc[1]-offY-el.getY();
                    }
                    rightPanelMode = RightPanelMode.ELEMENT; openInlineEdit(); return true;
                } else { selectedElement = -1; showInlineEdit = false; doRebuild(); }
            }
        }
        // Left panel rows start at y 45 and are 22 high; the index formula subtracts 47, so with
        // no scroll y=70 gives (70-47)/22 = 1, the second row.
        if (btn==0 && isOverLeftPanel(mx) && my>45) {
            int idx = (int)((my-TOP_BAR_HEIGHT-17+scrollOffset)/ELEMENT_HEIGHT);
            if (idx>=0 && idx<data.getElements().size()) { selectedElement=idx; rightPanelMode=RightPanelMode.ELEMENT; openInlineEdit(); return true; }
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // The new size is the pointer position in background units, at least 50. The next frame
        // recomputes the scale from the new size, so the edge settles as the preview refits.
        if (btn==0 && resizingBg) {
            int nw=(int)((mx-previewDrawX)/previewScale), nh=(int)((my-previewDrawY)/previewScale);
            if (bgResizeHandle==BgResizeHandle.RIGHT || bgResizeHandle==BgResizeHandle.BOTTOM_RIGHT) data.setBackgroundWidth(Math.max(50,nw));
            if (bgResizeHandle==BgResizeHandle.BOTTOM || bgResizeHandle==BgResizeHandle.BOTTOM_RIGHT) data.setBackgroundHeight(Math.max(50,nh));
            return true;
        }
        // The handle's edges follow the pointer while the opposite edges stay put; positions are
        // relative to the element's parent.
        if (btn==0 && resizing && resizeElementIndex>=0 && resizeElementIndex<data.getElements().size()) {
            int[] dc = screenToData(mx, my);
            if (dc!=null) {
                ScreenElement el = data.getElements().get(resizeElementIndex); int offX=0, offY=0;
                if (!el.getContainerId().isEmpty()) { ScreenElement c = data.getElementById(el.getContainerId()); if (c!=null) { offX=c.getX(); offY=c.getY(); } }
                int ddx=dc[0]-offX, ddy=dc[1]-offY, oX=el.getX(), oY=el.getY(), oR=oX+el.getWidth(), oB=oY+el.getHeight();
                int nX=oX, nY=oY, nR=oR, nB=oB;
                switch(resizeHandle) {
                    case TOP_LEFT: nX=ddx; nY=ddy; break;
                    case TOP: nY=ddy; break;
                    case TOP_RIGHT: nR=ddx; nY=ddy; break;
                    case LEFT: nX=ddx; break;
                    case RIGHT: nR=ddx; break;
                    case BOTTOM_LEFT: nX=ddx; nB=ddy; break;
                    case BOTTOM: nB=ddy; break;
                    case BOTTOM_RIGHT: nR=ddx; nB=ddy; break;
                    default: break;
                }
                // Keeps at least 8 units: if the moving edge is the left one, it is pushed back;
                // otherwise the right edge is. Dragging LEFT from x 40, right 100, to 95 gives x
                // 92 and width 8.
                if (nR-nX<8) { if (nX!=oX) nX=nR-8; else nR=nX+8; }
                if (nB-nY<8) { if (nY!=oY) nY=nB-8; else nB=nY+8; }
                // Position is clamped at 0 and size is taken from the kept right and bottom edges,
                // so dragging past the left edge from x -10 to right 100 gives x 0 and width 100.
                el.setX(Math.max(0,nX)); el.setY(Math.max(0,nY));
                el.setWidth(nR-el.getX()); el.setHeight(nB-el.getY());
                updateInlineBoxes();
            }
            return true;
        }
        // Drag moves the element to pointer minus press offset, clamped inside its parent: in a
        // 300 wide background, a 100 wide element with pointer at 160 and offset 20 goes to 140,
        // and at most 200.
        if (btn==0 && dragging && dragElementIndex>=0 && dragElementIndex<data.getElements().size()) {
            int[] dc = screenToData(mx, my);
            if (dc!=null) {
                ScreenElement el = data.getElements().get(dragElementIndex);
                // Guards against a lock set while the drag was already running.
                if (el.isLocked()) return true;
                int offX=0, offY=0, maxW=data.getBackgroundWidth(), maxH=data.getBackgroundHeight();
                if (!el.getContainerId().isEmpty()) { ScreenElement c = data.getElementById(el.getContainerId()); if (c!=null) { offX=c.getX(); offY=c.getY(); maxW=c.getWidth(); maxH=c.getHeight(); } }
                el.setX(Math.max(0, Math.min(dc[0]-offX-dragOffsetX, maxW-el.getWidth())));
                el.setY(Math.max(0, Math.min(dc[1]-offY-dragOffsetY, maxH-el.getHeight())));
                // Snapping runs after clamping and may move the element again; without Alt any old
                // guide lines are cleared.
                if (isAltHeld()) applySnapping(el, maxW, maxH, offX, offY); else activeSnapLines.clear();
                updateInlineBoxes();
            }
            return true;
        }
        return super.m_7979_(mx, my, btn, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        if (btn==0) {
            if (resizingBg) { resizingBg=false; bgResizeHandle=BgResizeHandle.NONE; return true; }
            if (dragging) { dragging=false; dragElementIndex=-1; activeSnapLines.clear(); return true; }
            if (resizing) { resizing=false; resizeElementIndex=-1; resizeHandle=ResizeHandle.NONE; return true; }
        }
        return super.m_6348_(mx, my, btn);
    }

    /**
     * Over the preview, scrolling changes the selected text-like element's scale by 0.25 per step,
     * or 0.1 with Alt: 1.0 becomes 1.25 after one step up. Over the left panel it scrolls the list
     * instead.
     */
    @Override
    public boolean m_6050_(double mx, double my, double scrollDelta) {
        if (isOverPreview(mx, my) && validSel()) {
            ScreenElement el = data.getElements().get(selectedElement);
            if (el.getType()==ScreenElementType.TEXT || el.getType()==ScreenElementType.TAB_BUTTON
                || el.getType()==ScreenElementType.COMMAND_BUTTON || el.getType()==ScreenElementType.CLOSE_BUTTON) {
                el.setTextScale(el.getTextScale()+(float)scrollDelta*(isAltHeld()?0.1f:0.25f));
                updateInlineBoxes(); return true;
            }
        }
        if (isOverLeftPanel(mx)) {
            // The list may scroll until the last row reaches the visible height of f_96544_ minus
            // 210: with 20 rows and 480 high, 440-270 gives a limit of 170; with 10 rows it stays
            // at 0.
            int max = Math.max(0, data.getElements().size()*ELEMENT_HEIGHT-(this.f_96544_-TOP_BAR_HEIGHT-180));
            scrollOffset = Math.max(0, Math.min(scrollOffset-(int)(scrollDelta*10), max));
            return true;
        }
        return super.m_6050_(mx, my, scrollDelta);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        this.m_280273_(g);
        // Must run before anything reads the preview fields, both for this frame's drawing and for
        // the next mouse events.
        calcPreviewTransform();

        g.m_280509_(0, 0, LEFT_PANEL_WIDTH, this.f_96544_, 0xCC1a1a2e);
        g.m_280509_(LEFT_PANEL_WIDTH, 0, LEFT_PANEL_WIDTH+1, this.f_96544_, 0xFF444444);
        g.m_280509_(0, 0, LEFT_PANEL_WIDTH, TOP_BAR_HEIGHT, 0xCC0d0d1a);

        int lsY = TOP_BAR_HEIGHT+3;
        int leY = this.f_96544_ - 165;
        g.m_280056_(this.f_96547_, "Elements:", 5, lsY, 0xFFAAAAFF, false); lsY += 12;
        for (int i = 0; i < data.getElements().size(); i++) {
            // Row position subtracts the scroll offset, so scrolling moves the list up by
            // scrollOffset pixels.
            int ey = lsY+i*ELEMENT_HEIGHT-scrollOffset;
            // Rows that do not fit whole between TOP_BAR_HEIGHT and height-165 are skipped so the
            // list never overlaps the button rows.
            if (ey<TOP_BAR_HEIGHT || ey+ELEMENT_HEIGHT>leY) continue;
            ScreenElement el = data.getElements().get(i);
            boolean sel = i==selectedElement; boolean isChild = !el.getContainerId().isEmpty();
            g.m_280509_(3, ey, LEFT_PANEL_WIDTH-3, ey+ELEMENT_HEIGHT-2, sel?0xFF3a3a6e:0xFF2a2a4e);
            if (isChild) g.m_280056_(this.f_96547_, " L", 8, ey+3, 0xFF666666, false);
            String ic; int cc;
            // A one character marker and colour per type; children are indented and marked with an
            // extra prefix.
            switch(el.getType()) { case TEXT:ic="T";cc=0xFF55ff55;break; case CLOSE_BUTTON:ic="X";cc=0xFFff5555;break; case COMMAND_BUTTON:ic="C";cc=0xFFffaa00;break; case TAB_BUTTON:ic=">";cc=0xFF55ffff;break; case TAB_CONTAINER:ic="#";cc=0xFF55aaff;break; case IMAGE:ic="I";cc=0xFFff55ff;break; default:ic="?";cc=0xFFffffff;break; }
            g.m_280056_(this.f_96547_, ic, isChild?18:7, ey+3, cc, false);
            // Labels longer than 10 characters are cut to 10 and followed by "..".
            String lbl = el.getRawText(); if (lbl.length()>10) lbl = lbl.substring(0,10)+"..";
            g.m_280056_(this.f_96547_, lbl, isChild?28:18, ey+3, 0xFFdddddd, false);
            g.m_280056_(this.f_96547_, (el.isLocked()?"L ":"")+el.getX()+","+el.getY(), isChild?28:18, ey+12, 0xFF666666, false);
        }

        if (showInlineEdit) {
            int rpX = this.f_96543_-RIGHT_PANEL_WIDTH;
            g.m_280509_(rpX, 0, this.f_96543_, this.f_96544_, 0xCC1a1a2e);
            g.m_280509_(rpX-1, 0, rpX, this.f_96544_, 0xFF444444);
            String t = rightPanelMode==RightPanelMode.ELEMENT?"§eElement":"§dMenu";
            g.m_280056_(this.f_96547_, t, rpX+5, TOP_BAR_HEIGHT-20, 0xFFFFFF55, false);
            if (rightPanelMode==RightPanelMode.ELEMENT && validSel())
                g.m_280056_(this.f_96547_, "§7"+data.getElements().get(selectedElement).getType().name(), rpX+60, TOP_BAR_HEIGHT-20, 0xFF888888, false);
        }

        // The background fill is drawn before the snap lines and elements, so those appear on top
        // of it.
        g.m_280509_(previewDrawX, previewDrawY, previewDrawX+previewScaledW, previewDrawY+previewScaledH, data.getBackgroundColor());
        if (data.isShowBorder()) drawBorder(g, previewDrawX, previewDrawY, previewScaledW, previewScaledH, data.getBorderColor());

        for (SnapLine s : activeSnapLines) {
            // 0x88000000 is ORed into each line colour.
            if (s.type==SnapLine.Type.VERTICAL) g.m_280509_(previewDrawX+(int)(s.position*previewScale), previewDrawY, previewDrawX+(int)(s.position*previewScale)+1, previewDrawY+previewScaledH, s.color|0x88000000);
            else g.m_280509_(previewDrawX, previewDrawY+(int)(s.position*previewScale), previewDrawX+previewScaledW, previewDrawY+(int)(s.position*previewScale)+1, s.color|0x88000000);
        }

        for (int i = 0; i < data.getElements().size(); i++) {
            ScreenElement el = data.getElements().get(i);
            // Children are skipped here and drawn by renderBoxPreview inside their box, on the
            // editor's tab only.
            if (!el.getContainerId().isEmpty()) continue;
            int eX=previewDrawX+(int)(el.getX()*previewScale), eY=previewDrawY+(int)(el.getY()*previewScale);
            int eW=(int)(el.getWidth()*previewScale), eH=(int)(el.getHeight()*previewScale);
            boolean sel = i==selectedElement;
            renderElPreview(g, el, eX, eY, eW, eH, previewScale, sel, mx, my);
            // The selected element gets a dashed outline, handles only when unlocked, and a lock
            // marker otherwise.
            if (sel) { drawSelBorder(g, eX-1, eY-1, eW+2, eH+2); if (!el.isLocked()) drawResizeHandles(g, eX, eY, eW, eH); if (el.isLocked()) g.m_280056_(this.f_96547_, "L", eX+eW-6, eY-8, 0xFFff5555, true); }
        }

        drawBgResizeHandles(g);

        // Tooltip beside the cursor shows the size while resizing or the position while dragging,
        // with a snap tag when Alt is held during a drag.
        if ((dragging||resizing) && validSel()) {
            ScreenElement el = data.getElements().get(selectedElement);
            String tt = resizing?(el.getWidth()+"x"+el.getHeight()):"X:"+el.getX()+" Y:"+el.getY();
            if (isAltHeld()&&dragging) tt+=" §b[SNAP]";
            int tw=this.f_96547_.m_92895_(tt);
            g.m_280509_(mx+11, my-9, mx+tw+19, my+7, 0xEE000000);
            g.m_280056_(this.f_96547_, tt, mx+14, my-6, 0xFF55ffff, true);
        }

        super.m_88315_(g, mx, my, partialTick);
        g.m_280056_(this.f_96547_, "§7Drag=move | Edges=resize | ALT=snap", LEFT_PANEL_WIDTH+5, this.f_96544_-12, 0xFF888888, false);
    }

    /**
     * Dispatches by type; the box and text previews get the preview scale so nested content scales
     * with it.
     */
    private void renderElPreview(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, float ps, boolean sel, int mx, int my) {
        switch (el.getType()) {
            case TEXT: if (sel) g.m_280509_(x-1, y-1, x+w+1, y+h+1, 0x2200FF00); renderTextPreview(g, el, x, y, w, h, ps); break;
            case CLOSE_BUTTON: case COMMAND_BUTTON: {
                boolean isXB = el.getRawText().equals("X")&&el.getType()==ScreenElementType.CLOSE_BUTTON;
                g.m_280509_(x, y, x+w, y+h, isXB?(sel?0xFFAA1111:0xFF881111):(sel?0xFF4444AA:0xFF333388));
                renderBtnText(g, el, x, y, w, h, ps); break;
            }
            case TAB_BUTTON: renderTabBtnPrev(g, el, x, y, w, h, ps, sel); break;
            case TAB_CONTAINER: renderBoxPreview(g, el, x, y, w, h, ps, sel, mx, my); break;
            case IMAGE: ImageRenderer.renderFromElement(g, el, x, y, w, h); if (sel) g.m_280509_(x-1,y-1,x+w+1,y+h+1, 0x2200AAFF); break;
        }
    }

    /**
     * Draws the box body, its tab strip above it with the editor's tab highlighted, then its
     * children visible on that tab at the box's origin; a child's selection is found by its list
     * index.
     */
    private void renderBoxPreview(GuiGraphics g, ScreenElement box, int x, int y, int w, int h, float ps, boolean sel, int mx, int my) {
        g.m_280509_(x, y, x+w, y+h, box.getContainerBgColor());
        if (box.isContainerShowBorder()) drawBorder(g, x, y, w, h, sel?0xFF55ffff:0xFF666666);
        if (!box.getBoxTabs().isEmpty()) {
            int tabX=x, tabY=y-BOX_TAB_BAR_HEIGHT;
            for (ScreenTab bt : box.getBoxTabs()) {
                int tw=this.f_96547_.m_92895_(bt.getName())+8; boolean cur=bt.getId().equals(editorBoxTab);
                g.m_280509_(tabX, tabY, tabX+tw, tabY+BOX_TAB_BAR_HEIGHT, cur?0xFF4444AA:0xFF333355);
                if (cur) g.m_280509_(tabX, tabY+BOX_TAB_BAR_HEIGHT-2, tabX+tw, tabY+BOX_TAB_BAR_HEIGHT, 0xFF55ff55);
                g.m_280056_(this.f_96547_, bt.getName(), tabX+4, tabY+5, cur?0xFFFFFFFF:0xFFAAAAAA, false);
                tabX += tw+3;
            }
        }
        for (ScreenElement child : data.getChildrenOfContainer(box.getElementId())) {
            if (!child.isVisibleOnBoxTab(editorBoxTab)) continue;
            int cX=x+(int)(child.getX()*ps), cY=y+(int)(child.getY()*ps), cW=(int)(child.getWidth()*ps), cH=(int)(child.getHeight()*ps);
            boolean cSel=data.getElements().indexOf(child)==selectedElement;
            renderElPreview(g, child, cX, cY, cW, cH, ps, cSel, mx, my);
            if (cSel) { drawSelBorder(g, cX-1, cY-1, cW+2, cH+2); if (!child.isLocked()) drawResizeHandles(g, cX, cY, cW, cH); }
        }
    }

    /**
     * A tab button looks active when its target is the editor's tab; its colours come from that
     * tab, with fixed fallbacks when the box or tab is missing.
     */
    private void renderTabBtnPrev(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, float ps, boolean sel) {
        String tid=el.getTargetBoxTabId(); boolean active=tid!=null&&tid.equals(editorBoxTab);
        ScreenElement box=data.getBox(); ScreenTab tab=box!=null?box.getBoxTabById(tid):null;
        int nc=tab!=null?tab.getButtonColor():0xFF333388, ac=tab!=null?tab.getActiveButtonColor():0xFF5555CC;
        g.m_280509_(x, y, x+w, y+h, active?ac:nc);
        if (active) { g.m_280509_(x-1,y-1,x+w+1,y,0xFF55ff55); g.m_280509_(x-1,y+h,x+w+1,y+h+1,0xFF55ff55); g.m_280509_(x-1,y,x,y+h,0xFF55ff55); g.m_280509_(x+w,y,x+w+1,y+h,0xFF55ff55); }
        renderBtnText(g, el, x, y, w, h, ps);
    }

    /**
     * Text is centred with its size multiplied by text scale times preview scale: a 30 pixel wide
     * text at combined scale 2 on a 100 wide button starts 20 pixels in. The pose stack is pushed
     * and popped so the scale does not leak to later drawing.
     */
    private void renderBtnText(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, float ps) {
        String txt = el.getRawText().equals("X")&&el.getType()==ScreenElementType.CLOSE_BUTTON ? "X" : resolveText(el);
        float ts = el.getTextScale()*ps; PoseStack p = g.m_280168_(); p.m_85836_();
        float sw=this.f_96547_.m_92895_(txt)*ts, sh=8.0f*ts;
        p.m_252880_(x+(w-sw)/2, y+(h-sh)/2, 0); p.m_85841_(ts, ts, 1);
        int tc = 0xFFFFFFFF; if (el.getRawText().equals("X")&&!el.getSegments().isEmpty()) tc = el.getSegments().get(0).getColor();
        g.m_280056_(this.f_96547_, txt, 0, 0, tc, true); p.m_85849_();
    }

    /**
     * With word wrap, text is wrapped to the box width divided by the combined scale, lines are 10
     * units apart, and every line uses the first segment's colour. Without wrap, segments are
     * drawn side by side in their own colours.
     */
    private void renderTextPreview(GuiGraphics g, ScreenElement el, int x, int y, int w, int h, float ps) {
        float sc = el.getTextScale()*ps;
        String fullText = resolveText(el);
        if (el.isWordWrap()) {
            int unscaledW = (int)(w/sc); if (unscaledW<=0) unscaledW=1;
            List<String> lines = WordWrapHelper.wrapText(this.f_96547_, fullText, unscaledW);
            float totalH = lines.size()*10*sc;
            // Auto height writes into the element during rendering: 3 lines at text scale 1.5 with
            // preview scale 2 give 3*10*3/2 = 45 units, at least 10.
            if (el.isAutoHeight()) { int needed=(int)(lines.size()*10*sc/ps); if (needed!=el.getHeight()) el.setHeight(Math.max(10, needed)); h=(int)(el.getHeight()*ps); }
            float startY; switch(el.getVerticalAlign()) { case MIDDLE: startY=y+(h-totalH)/2; break; case BOTTOM: startY=y+h-totalH; break; default: startY=y; break; }
            for (int i = 0; i < lines.size(); i++) {
                String line=lines.get(i); float lineW=this.f_96547_.m_92895_(line)*sc; float drawX;
                switch(el.getHorizontalAlign()) { case CENTER: drawX=x+(w-lineW)/2; break; case RIGHT: drawX=x+w-lineW; break; default: drawX=x; break; }
                PoseStack p = g.m_280168_(); p.m_85836_(); p.m_252880_(drawX, startY+i*10*sc, 0); p.m_85841_(sc, sc, 1);
                g.m_280056_(this.f_96547_, line, 0, 0, getFirstColor(el), true); p.m_85849_();
            }
        } else {
            List<ResolvedSegment> rs = resolve(el);
            int tw=0; for (ResolvedSegment r:rs) tw+=this.f_96547_.m_92895_(r.text);
            float sw=tw*sc, sh=9*sc; float dx,dy;
            dx = el.getHorizontalAlign()==ScreenElement.TextAlignment.CENTER?x+(w-sw)/2:el.getHorizontalAlign()==ScreenElement.TextAlignment.RIGHT?x+w-sw:x;
            dy = el.getVerticalAlign()==ScreenElement.TextVerticalAlignment.MIDDLE?y+(h-sh)/2:el.getVerticalAlign()==ScreenElement.TextVerticalAlignment.BOTTOM?y+h-sh:y;
            PoseStack p = g.m_280168_(); p.m_85836_(); p.m_252880_(dx, dy, 0); p.m_85841_(sc, sc, 1);
            int ox=0; for (ResolvedSegment r:rs) { g.m_280056_(this.f_96547_, r.text, ox, 0, r.color, true); ox+=this.f_96547_.m_92895_(r.text); }
            p.m_85849_();
        }
    }

    private int getFirstColor(ScreenElement el) { if (!el.getSegments().isEmpty()) return el.getSegments().get(0).getColor(); return 0xFFFFFFFF; }
    /**
     * With no segments the raw text is used in white; otherwise each segment keeps its colour.
     * Placeholders are replaced through PlaceholderManager in both cases.
     */
    private List<ResolvedSegment> resolve(ScreenElement el) { List<ResolvedSegment> r = new ArrayList<>(); if (el.getSegments().isEmpty()) r.add(new ResolvedSegment(PlaceholderManager.replacePlaceholders(el.getRawText()), 0xFFFFFFFF)); else for (ColoredSegment s : el.getSegments()) r.add(new ResolvedSegment(PlaceholderManager.replacePlaceholders(s.getText()), s.getColor())); return r; }
    private String resolveText(ScreenElement el) { StringBuilder sb=new StringBuilder(); for (ResolvedSegment r:resolve(el)) sb.append(r.text); return sb.toString(); }
    private static class ResolvedSegment { final String text; final int color; ResolvedSegment(String text, int color) { this.text=text; this.color=color; } }

    /**
     * Three 8x8 handles at the middle of the right edge, middle of the bottom edge and the
     * bottom-right corner, matching the zones getBgResizeHandle accepts.
     */
    private void drawBgResizeHandles(GuiGraphics g) {
        int r=previewDrawX+previewScaledW, b=previewDrawY+previewScaledH;
        drawHandle(g, r-4, previewDrawY+previewScaledH/2-4, 8, 8, 0xFFff55ff);
        drawHandle(g, previewDrawX+previewScaledW/2-4, b-4, 8, 8, 0xFFff55ff);
        drawHandle(g, r-4, b-4, 8, 8, 0xFFff55ff);
    }

    private void drawBorder(GuiGraphics g,int x,int y,int w,int h,int c){g.m_280509_(x,y,x+w,y+1,c);g.m_280509_(x,y+h-1,x+w,y+h,c);g.m_280509_(x,y,x+1,y+h,c);g.m_280509_(x+w-1,y,x+w,y+h,c);}
    /**
     * Dashes of 2 pixels every 4 along all four sides.
     */
    private void drawSelBorder(GuiGraphics g,int x,int y,int w,int h){int c=0xFF00FF00;for(int i=0;i<w;i+=4){int l=Math.min(2,w-i);g.m_280509_(x+i,y,x+i+l,y+1,c);g.m_280509_(x+i,y+h-1,x+i+l,y+h,c);}for(int i=0;i<h;i+=4){int l=Math.min(2,h-i);g.m_280509_(x,y+i,x+1,y+i+l,c);g.m_280509_(x+w-1,y+i,x+w,y+i+l,c);}}
    /**
     * Eight 6x6 handles at the corners and edge midpoints, centred on the element's outline.
     */
    private void drawResizeHandles(GuiGraphics g,int x,int y,int w,int h){int s=3;drawHandle(g,x-s,y-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x+w-s,y-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x-s,y+h-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x+w-s,y+h-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x+w/2-s,y-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x+w/2-s,y+h-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x-s,y+h/2-s,s*2,s*2,0xFFFFFFFF);drawHandle(g,x+w-s,y+h/2-s,s*2,s*2,0xFFFFFFFF);}
    private void drawHandle(GuiGraphics g,int x,int y,int w,int h,int c){g.m_280509_(x,y,x+w,y+h,0xFF000000);g.m_280509_(x+1,y+1,x+w-1,y+h-1,c);}

    /**
     * Sends the screen name, the action string "save" and data.save() in one packet.
     */
    private void saveScreen() { NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket(data.getName(), "save", data.save())); }
    /**
     * Rebuilds the left panel without touching rightPanelMode or the right panel; callers add the
     * right panel back themselves.
     */
    private void doRebuildKeepMode() { this.m_169413_(); this.m_7856_(); }
    /**
     * Resets the panel to element mode, so a rebuild while the background panel is open reopens
     * the element panel, and only if it was shown and the selection is still valid.
     */
    public void doRebuild() { rightPanelMode=RightPanelMode.ELEMENT; this.m_169413_(); this.m_7856_(); if (showInlineEdit&&validSel()) openInlineEdit(); }
    /**
     * Delegates to doRebuild, so the right panel is restored after this call too.
     */
    @Override public void m_232761_() { doRebuild(); }
    @Override public boolean m_7043_() { return false; }
}
