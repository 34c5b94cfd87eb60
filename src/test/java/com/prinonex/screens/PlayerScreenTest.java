/*
 * Builds a screen in code, stores it with the save request packet, opens it as a player and checks
 * what is drawn and what clicks do. openView fills a 200 by 100 panel with segmented and wrapped
 * text, a close button, a command button, a two-tab box with children, a tab button and an image.
 * Element positions are relative to the panel's corner at (380, 220), so each expected screen
 * point is that corner plus the element's offset.
 */
package com.prinonex.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;
import com.prinonex.screens.data.ScreenTab;
import com.prinonex.screens.gui.CustomScreen;
import com.prinonex.screens.network.NetworkHandler;
import com.prinonex.screens.network.RequestScreenDataPacket;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 11 and 12: the screen a player sees, at (380, 220) in the 960x540 window, and its clicks. */
class PlayerScreenTest {
    @TempDir
    Path world;

    /**
     * Adds a top-level element with its text and bounds; callers set container, tab or segments on
     * the returned element.
     */
    static ScreenElement element(ScreenData data, ScreenElementType type, String text, int x, int y, int w, int h) {
        ScreenElement el = new ScreenElement(type);
        el.setRawText(text);
        el.setX(x); el.setY(y); el.setWidth(w); el.setHeight(h);
        data.addElement(el);
        return el;
    }

    /** Stores a 200x100 screen "View" as the editor's Save does, and opens it for Dev. */
    static void openView(Host host) throws Exception {
        ScreenData data = new ScreenData("View");
        data.setBackgroundWidth(200);
        data.setBackgroundHeight(100);
        data.setBackgroundColor(0xFF203040);
        // Empty raw text with two segments; the second holds a placeholder that is drawn as the
        // player's name.
        ScreenElement text = element(data, ScreenElementType.TEXT, "", 10, 10, 100, 10);
        text.addSegment(new ColoredSegment("Hi ", 0xFFFFFFFF));
        text.addSegment(new ColoredSegment("%playername%", 0xFFFF5555));
        element(data, ScreenElementType.TEXT, "one two three", 10, 30, 50, 10).setWordWrap(true);
        element(data, ScreenElementType.CLOSE_BUTTON, "X", 180, 4, 16, 16).addSegment(new ColoredSegment("X", 0xFFFF3333));
        // The command names the player through a mixed-case placeholder, so when Dev runs it, it
        // deletes the screen named Dev created below.
        element(data, ScreenElementType.COMMAND_BUTTON, "Run", 120, 70, 60, 20).setCommand("/screen %PlayerName% delete");
        ScreenElement box = element(data, ScreenElementType.TAB_CONTAINER, "Box", 100, 20, 90, 40);
        box.addBoxTab(new ScreenTab("t1", "One"));
        box.addBoxTab(new ScreenTab("t2", "Two"));
        ScreenElement tabButton = element(data, ScreenElementType.TAB_BUTTON, "Two", 60, 70, 50, 20);
        tabButton.setTargetBoxTabId("t2");
        // First has no box tab id and is drawn from the start; Second belongs to tab t2 and stays
        // hidden until that tab is active.
        element(data, ScreenElementType.TEXT, "First", 5, 5, 80, 10).setContainerId(box.getElementId());
        ScreenElement second = element(data, ScreenElementType.TEXT, "Second", 5, 20, 80, 10);
        second.setContainerId(box.getElementId());
        second.setBoxTabId("t2");
        // This namespace is not valid, and the image is drawn as a pink "?".
        element(data, ScreenElementType.IMAGE, "", 10, 60, 20, 20).setImageNamespace("Bad Namespace");

        NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket("View", "save", data.save()));
        // Creating screen Dev opens the editor, which escape closes before View is opened for the
        // player.
        host.run("/createscreen Dev", "key escape", "/screen view open");
    }

    @Test
    void viewDrawsPanelTextButtonsBoxAndPlaceholders() throws Exception {
        try (Host host = new Host(world)) {
            openView(host);
            assertInstanceOf(CustomScreen.class, host.screen());
            List<Host.Drawn> frame = host.frame();
            // The text at (10, 10) lands at (390, 230); "Hi " is 18 units wide, so the placeholder
            // segment starts at 408.
            assertTrue(frame.contains(new Host.Drawn("Hi ", 390, 230, 0xFFFFFFFF)), frame.toString());
            assertTrue(frame.contains(new Host.Drawn("Dev", 408, 230, 0xFFFF5555)));
            assertTrue(frame.contains(new Host.Drawn("one two", 390, 250, 0xFFFFFFFF)));
            assertTrue(frame.contains(new Host.Drawn("three", 390, 260, 0xFFFFFFFF)));
            assertTrue(frame.stream().anyMatch(d -> d.text().equals("X") && d.color() == 0xFFFF3333));
            assertTrue(frame.stream().anyMatch(d -> d.text().equals("Run")));
            assertTrue(frame.stream().anyMatch(d -> d.text().equals("First")));
            assertFalse(frame.stream().anyMatch(d -> d.text().equals("Second")));
            assertTrue(frame.stream().anyMatch(d -> d.text().equals("?") && d.color() == 0xFFFF00FF), "pink placeholder");
            // The frame image is at GUI scale 2, so GUI point (385, 300) is pixel (770, 600); x
            // 380 is the panel's left edge, drawn in the default border colour.
            assertEquals(0x203040, host.image.getRGB(2 * 385, 2 * 300) & 0xFFFFFF, "panel colour");
            assertEquals(0x555555, host.image.getRGB(2 * 380, 2 * 300) & 0xFFFFFF, "border");
        }
    }

    @Test
    void clicksSwitchTabsRunCommandsAndClose() throws Exception {
        try (Host host = new Host(world)) {
            openView(host);
            // (300, 300) is left of the panel, and the screen stays open.
            host.run("click 300 300");
            assertInstanceOf(CustomScreen.class, host.screen());
            // (470, 300) lies inside the tab button, 440 to 490 across and 290 to 310 down, and
            // switches the box to tab t2.
            host.run("click 470 300");
            assertTrue(host.frame().stream().anyMatch(d -> d.text().equals("Second")), "tab Two shown");

            // (530, 300) lies inside the command button, 500 to 560 across; running the command
            // deletes screen Dev and closes this screen.
            String out = host.run("click 530 300");
            assertTrue(out.contains("Screen 'Dev' deleted!"), out);
            assertNull(host.screen());

            // (565, 230) lies inside the close button, 560 to 576 across and 224 to 240 down.
            host.run("/screen view open", "click 565 230");
            assertNull(host.screen());
        }
    }
}
