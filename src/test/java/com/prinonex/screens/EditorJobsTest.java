/*
 * Drives the screen editor through Host the way a user would, then saves and checks the stored
 * ScreenData. Each test starts a fresh editor with /createscreen Ed on a temporary world folder
 * and sends clicks, drags, scrolls and typing as host lines. Most tests end with the Save button
 * through saved(), which expects the editor closed and reads screen "ed" back from
 * ScreenDataManager. Assertions on drawn frames check what the user sees partway through, and
 * assertions on the saved data check what the editor stored.
 */
package com.prinonex.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;
import com.prinonex.screens.gui.EditorScreen;
import com.prinonex.screens.gui.ElementEditScreen;
import com.prinonex.screens.gui.PlaceholderHelpScreen;
import com.prinonex.screens.gui.PreviewWrapperScreen;
import com.prinonex.screens.gui.TextFormatScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 13 to 21: the editor. Left-panel buttons sit in rows at y 384, 404, 424 and 444: +Txt, +Cls,
 * +Cmd, +X at x 20, 60, 100, 140; +TabBtn, +Box, +Img at 25, 80, 135; Edit, Del, Color, Lock and
 * Size, View, Help, Save at 20, 60, 100, 140. List row i is clicked at y 57 + 22i. With the right
 * panel open, a 256x200 background is previewed at scale 2 from (211, 65).
 */
class EditorJobsTest {
    /**
     * JUnit gives each test a new empty folder, so no test sees another test's saved screens or
     * world file.
     */
    @TempDir
    Path world;

    /**
     * Each constant is the host line that clicks one left-panel button at the positions listed
     * above; COLOR opens the text format screen and EDIT the element edit screen, as the tests
     * below assert.
     */
    static final String TXT = "click 20 384", CMD = "click 100 384", BOX = "click 80 404", TAB_BTN = "click 25 404",
            IMG = "click 135 404", EDIT = "click 20 424", DEL = "click 60 424", COLOR = "click 100 424",
            LOCK = "click 140 424", SIZE = "click 20 444", VIEW = "click 60 444", HELP = "click 100 444",
            SAVE = "click 140 444";

    /**
     * Row i of the element list at x 60: row(0) clicks y 57 and row(4) clicks y 145.
     */
    static String row(int i) {
        return "click 60 " + (57 + 22 * i);
    }

    /**
     * Save must close the editor, so no screen is open afterwards; the data is then read under the
     * lower-case key "ed" although the screen was created as Ed.
     */
    static ScreenData saved(Host host) throws Exception {
        host.run(SAVE);
        assertNull(host.screen());
        return ScreenDataManager.getScreen("ed");
    }

    /**
     * Element types in list order, so a whole list can be compared in one assertion.
     */
    static List<ScreenElementType> types(ScreenData data) {
        return data.getElements().stream().map(ScreenElement::getType).toList();
    }

    @Test
    void addElementsAndBoxTabs() throws Exception {
        try (Host host = new Host(world)) {
            // Nine add clicks; the saved list starts with TEXT and holds one TAB_CONTAINER, so the
            // +TabBtn pressed before any box exists and the second +Box add nothing.
            host.run("/createscreen Ed", TAB_BTN, TXT, "click 60 384", CMD, "click 140 384", BOX, BOX, IMG, TAB_BTN);
            // Row 4 is the box, the fifth element, and selecting it shows its own buttons such as
            // + Add Tab, +Txt, +TabB and +Img.
            host.run(row(4));
            host.click("+ Add Tab");
            host.click("+Txt");
            host.run(row(4));
            host.click("+TabB");
            host.run(row(4));
            host.click("+Img");
            host.run(row(4));
            assertEquals(3, host.frame().stream().filter(d -> d.text().equals(" L")).count());
            host.click("X");

            ScreenData data = saved(host);
            assertEquals(List.of(ScreenElementType.TEXT, ScreenElementType.CLOSE_BUTTON, ScreenElementType.COMMAND_BUTTON,
                    ScreenElementType.CLOSE_BUTTON, ScreenElementType.TAB_CONTAINER, ScreenElementType.IMAGE,
                    ScreenElementType.TAB_BUTTON, ScreenElementType.TAB_BUTTON), types(data));
            ScreenElement box = data.getBox();
            assertEquals(1, box.getBoxTabs().size());
            // The tab button added from the box panel is a child of the box, while the top-level
            // tab button at index 6 targets the box's one tab.
            assertEquals(box.getElementId(), data.getElements().get(7).getContainerId());
            assertEquals("boxtab1", data.getElements().get(6).getTargetBoxTabId());
        }
    }

    @Test
    void selectAndEditInTheRightPanel() throws Exception {
        try (Host host = new Host(world)) {
            // A text, a command button and a box, then a text inside the box through the box
            // panel's +Txt.
            host.run("/createscreen Ed", TXT, CMD, BOX);
            host.click("+Txt");
            // The saved list holds only the first text, so deleting the box at row 2 also took its
            // child; row 1 is then the command button, and row 0 is left selected.
            host.run(row(2), DEL, row(1), DEL, row(0));
            // Right-panel labels: text scale 2.0, the word-wrap toggle, which starts off, and the
            // centre and bottom alignment buttons.
            host.click("2.0");
            host.click("Word Wrap OFF");
            host.click("◆C");
            host.click("▼B");
            // Right-panel fields: text at y 36, x and y at y 52, width at y 68; "abc" is not a
            // number, and the width stays at 100.
            host.retype(800, 36, "Hello");
            host.retype(780, 52, "12");
            host.retype(880, 52, "34");
            host.retype(780, 68, "abc");
            host.click("Apply");
            // Locking comes after Apply, and the title field at the top is retyped last.
            host.run(LOCK);
            host.retype(50, 13, "My Title");

            ScreenData data = saved(host);
            assertEquals("My Title", data.getTitle());
            assertEquals(List.of(ScreenElementType.TEXT), types(data));
            ScreenElement text = data.getElements().get(0);
            assertEquals("Hello", text.getRawText());
            assertEquals("Hello", text.getSegments().get(0).getText());
            assertEquals(12, text.getX());
            assertEquals(34, text.getY());
            assertEquals(100, text.getWidth());
            assertEquals(2.0f, text.getTextScale());
            assertTrue(text.isWordWrap());
            assertEquals(ScreenElement.TextAlignment.CENTER, text.getHorizontalAlign());
            assertEquals(ScreenElement.TextVerticalAlignment.BOTTOM, text.getVerticalAlign());
            assertTrue(text.isLocked());
        }
    }

    @Test
    void mouseMovesResizesAndScales() throws Exception {
        try (Host host = new Host(world)) {
            // In background units, screen minus (211, 65) and halved, the press is at (128, 100);
            // a drag of 247 pixels left is about 123 units, past the left edge, so the saved x of
            // 0 shows the element held inside.
            host.run("/createscreen Ed", TXT, "press 467 265", "move 220 265", "release 220 265");
            // A second drag shrinks the element to the 8 by 8 minimum, and one scroll notch leaves
            // the text scale at 1.25.
            host.run("press 411 285", "move 215 250", "release 215 250", "scroll 400 400 1");
            // (723, 465) is the background's bottom-right corner, 211 + 2 × 256 and 65 + 2 × 200;
            // dragging it by (-112, -100) pixels is (-56, -50) units, giving the 200 by 150 saved
            // below.
            host.run("press 723 465", "move 611 365", "release 611 365");
            // Sixteen more texts give the list enough rows to scroll.
            for (int i = 0; i < 16; i++) host.run(TXT);
            int firstRow = host.frame().stream().filter(d -> d.text().equals("T")).mapToInt(Host.Drawn::y).min().getAsInt();
            host.run("scroll 50 200 -3");
            int scrolled = host.frame().stream().filter(d -> d.text().equals("T")).mapToInt(Host.Drawn::y).min().getAsInt();
            // After scrolling, the topmost drawn "T" sits one row pitch of 22 below the old first
            // row, less 30, which is 8 units higher.
            assertEquals(firstRow + 22 - 30, scrolled);

            ScreenData data = saved(host);
            ScreenElement moved = data.getElements().get(0);
            assertEquals(0, moved.getX(), "kept inside the background");
            assertEquals(90, moved.getY());
            assertEquals(8, moved.getWidth(), "resized to the minimum");
            assertEquals(8, moved.getHeight());
            assertEquals(1.25f, moved.getTextScale());
            assertEquals(200, data.getBackgroundWidth());
            assertEquals(150, data.getBackgroundHeight());
        }
    }

    @Test
    void backgroundSizeColourAndBorder() throws Exception {
        try (Host host = new Host(world)) {
            // SIZE opens the background controls: border toggle, width at (780, 36), height at
            // (880, 36) and colour at (800, 52).
            host.run("/createscreen Ed", SIZE);
            // The border starts on, so this click turns it off.
            host.click("Border ON");
            // 1000 is stored as 800, and "abc" for the height leaves the default 200.
            host.retype(780, 36, "1000");
            host.retype(880, 36, "abc");
            // Eight hex digits include alpha, so the colour is stored as 0xFF112233.
            host.retype(800, 52, "FF112233");
            host.click("Apply");

            ScreenData data = saved(host);
            assertEquals(800, data.getBackgroundWidth());
            assertEquals(200, data.getBackgroundHeight());
            assertEquals(0xFF112233, data.getBackgroundColor());
            assertFalse(data.isShowBorder());
        }
    }

    @Test
    void saveStoresAndWritesTheWorldFile() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Ed", TXT);
            saved(host);
            // The file is read straight from the world folder; 10 is the NBT compound tag type, so
            // this reaches the first screen's element list, which holds the one text.
            var root = NbtIo.m_128937_(world.resolve("wescreens_data.dat").toFile());
            assertEquals(1, root.m_128437_("screens", 10).m_128728_(0).m_128437_("elements", 10).size());
        }
    }

    @Test
    void viewShowsThePreviewAndGoesBack() throws Exception {
        try (Host host = new Host(world)) {
            // VIEW swaps the editor for a preview screen, where the text is drawn white at (430,
            // 260).
            host.run("/createscreen Ed", TXT, VIEW);
            assertInstanceOf(PreviewWrapperScreen.class, host.screen());
            List<Host.Drawn> frame = host.frame();
            assertTrue(frame.contains(new Host.Drawn("Text", 430, 260, 0xFFFFFFFF)), frame.toString());
            assertTrue(frame.stream().anyMatch(d -> d.text().equals("PREVIEW MODE")));
            host.click("Back to Editor");
            assertInstanceOf(EditorScreen.class, host.screen());
            // find throws when "Element" is not drawn, so this checks that the editor's own panel
            // is back.
            host.find("Element");
        }
    }

    @Test
    void helpListsPlaceholdersAndGoesBack() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Ed", HELP);
            assertInstanceOf(PlaceholderHelpScreen.class, host.screen());
            // Five notches down must leave the list in place because every entry fits on screen.
            host.run("scroll 480 200 -5");
            assertEquals(30, host.find("%playername%").y(), "the whole list fits, so it does not scroll");
            assertEquals(310, host.find("%serverip%").y());
            host.click("Back");
            assertInstanceOf(EditorScreen.class, host.screen());
        }
    }

    @Test
    void colourSegments() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Ed", TXT, COLOR);
            assertInstanceOf(TextFormatScreen.class, host.screen());
            // The format screen starts with a single segment, "Text"; segment rows are clicked at
            // x 450, just below the drawn row number.
            host.run("click 450 " + (host.find("1").y() + 2));
            // The saved segments still start with the white "Text", so this Remove keeps the only
            // segment.
            host.click("- Remove");
            host.click("+ Add Segment");
            host.run("click 450 " + (host.find("2").y() + 2), "type World");
            // The first palette swatch, 22 units below the Colors: label, gives the selected
            // segment red, 0xFFFF5555.
            host.run("click 424 " + (host.find("Colors:").y() + 22));
            assertTrue(host.frame().stream().anyMatch(d -> d.text().equals("World") && d.color() == 0xFFFF5555), "palette red");
            // A six-digit #RRGGBB value is stored with full alpha, 0xFF00FF00.
            host.retype(460, host.find("Custom HEX:").y() + 4, "#00FF00");
            host.click("Apply");
            host.click("+ Add Segment");
            // A third segment is added and removed again, so two segments remain.
            host.run("click 450 " + (host.find("3").y() + 2));
            host.click("- Remove");
            List<Host.Drawn> frame = host.frame();
            int previewY = host.find("Preview:").y() + 12;
            // Segments are drawn back to back: "Text" is 24 units wide, so "World" starts at 380 +
            // 24 = 404.
            assertTrue(frame.contains(new Host.Drawn("Text", 380, previewY, 0xFFFFFFFF)), frame.toString());
            assertTrue(frame.contains(new Host.Drawn("World", 404, previewY, 0xFF00FF00)));
            assertFalse(frame.stream().anyMatch(d -> d.text().equals("3")));
            host.click("Done");
            // Done returns to the editor, whose right-panel text field now shows the joined raw
            // text.
            assertEquals(769, host.find("TextWorld").x(), "the right panel's text field is back");

            ScreenElement text = saved(host).getElements().get(0);
            assertEquals("TextWorld", text.getRawText());
            assertEquals(2, text.getSegments().size());
            assertEquals(0xFF00FF00, text.getSegments().get(1).getColor());
        }
    }

    @Test
    void elementEditScreen() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Ed", CMD, EDIT);
            assertInstanceOf(ElementEditScreen.class, host.screen());
            // The field at y 128 takes the command and the one at y 78 the x value; after typing
            // 40, one → click gives the saved x of 45.
            host.retype(420, 128, "/screen ed open");
            host.retype(420, 78, "40");
            host.click("→");
            host.click("↓");
            // Clicking at the drawn text's own y, rather than y + 3 as click does, hits the up
            // arrow's upper edge.
            String upperPartOfUp = "click 480 " + host.find("↑").y();
            host.run(upperPartOfUp, upperPartOfUp);
            assertInstanceOf(ElementEditScreen.class, host.screen(), "the up arrow, not the help button, takes the click");
            // Color Format and Placeholder Help each open a screen whose Done or Back returns to
            // the element edit screen, not to the editor.
            host.click("Color Format...");
            assertInstanceOf(TextFormatScreen.class, host.screen());
            host.click("Done");
            host.click("Placeholder Help");
            assertInstanceOf(PlaceholderHelpScreen.class, host.screen());
            host.click("Back");
            assertInstanceOf(ElementEditScreen.class, host.screen());
            // Done closes the edit screen, and the editor's list shows the element's type name.
            host.click("Done");
            assertInstanceOf(EditorScreen.class, host.screen());
            host.find("COMMAND_BUTTON");

            ScreenElement button = saved(host).getElements().get(0);
            assertEquals(45, button.getX());
            assertEquals(105, button.getY());
            assertEquals("/screen ed open", button.getCommand());
        }
    }
}
