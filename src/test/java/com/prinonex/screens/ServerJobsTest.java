/*
 * Tests the server side: command registration, /createscreen and /screen with open, edit, rename
 * and delete, permission levels, saving to wescreens_data.dat and the request packet. Each Host
 * start loads the world folder, so a second Host on the same folder acts as a restart and shows
 * what was written. Screen names match in any case: stored keys are lower case, while getName
 * keeps the spelling given.
 */
package com.prinonex.screens;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;
import com.prinonex.screens.data.ScreenTab;
import com.prinonex.screens.gui.CustomScreen;
import com.prinonex.screens.gui.EditorScreen;
import com.prinonex.screens.network.NetworkHandler;
import com.prinonex.screens.network.RequestScreenDataPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 10: loading, the two commands, permissions, persistence and the request packet. */
class ServerJobsTest {
    @TempDir
    Path world;

    @Test
    void loadRegistersChannelAndCommands() throws Exception {
        // Clearing the channel first shows that starting the host sets it again.
        NetworkHandler.CHANNEL = null;
        try (Host host = new Host(world)) {
            assertNotNull(NetworkHandler.CHANNEL);
            // At level 4 only the two commands are offered at the root.
            assertEquals("Suggestions: screen, createscreen\n", host.run("suggest /"));
        }
    }

    @Test
    void createScreenOpensEditorAndSaves() throws Exception {
        try (Host host = new Host(world)) {
            String out = host.run("/createscreen Menu");
            assertTrue(out.contains("Screen 'Menu' created! Editor opening..."), out);
            assertInstanceOf(EditorScreen.class, host.screen());
            // Creating a screen writes the data file at once, before any Save.
            assertTrue(Files.exists(world.resolve("wescreens_data.dat")));

            host.run("key escape");
            // "MENU" clashes with the existing "Menu" because names match in any case.
            assertTrue(host.run("/createscreen MENU").contains("FAILED: Screen 'MENU' already exists!"));
            // A console line runs from a source that is not a player.
            assertTrue(host.run("console /createscreen Other").contains("FAILED: Only players can create screens!"));
            assertFalse(ScreenDataManager.hasScreen("Other"));
            assertNull(host.screen());
        }
    }

    @Test
    void openScreenForPlayersOrSelf() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Menu", "key escape");
            String out = host.run("/screen menu open");
            assertTrue(out.contains("Opened screen 'menu' for 1 player(s)"), out);
            assertInstanceOf(CustomScreen.class, host.screen());

            host.run("key escape");
            // From the console, the @a selector opens the screen for the one player present.
            assertTrue(host.run("console /screen Menu open @a").contains("for 1 player(s)"));
            assertInstanceOf(CustomScreen.class, host.screen());

            host.run("key escape");
            assertTrue(host.run("/screen nope open").contains("FAILED: Screen 'nope' not found!"));
            // No player named Bob is present, so the selector fails.
            assertTrue(host.run("/screen menu open Bob").contains("ERROR: No player was found"));
            // Without a target, a console source has no player to open the screen for.
            assertTrue(host.run("console /screen menu open").contains("ERROR: A player is required"));
            assertNull(host.screen());
        }
    }

    @Test
    void editScreenOpensStoredScreenInEditor() throws Exception {
        try (Host host = new Host(world)) {
            // Adds a text (click 20 384) and saves (click 140 444).
            host.run("/createscreen Menu", "click 20 384", "click 140 444");
            // The name matches in any case, and the stored text shows up in the editor.
            host.run("/screen MENU edit");
            assertInstanceOf(EditorScreen.class, host.screen());
            assertEquals("Text", host.find("Text").text());

            host.run("key escape");
            assertTrue(host.run("/screen nope edit").contains("FAILED: Screen 'nope' not found!"));
            assertTrue(host.run("console /screen menu edit").contains("FAILED: Only players can edit screens!"));
            assertNull(host.screen());
        }
    }

    @Test
    void renameScreen() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Menu", "/createscreen Shop", "key escape");
            // The key becomes "home" while getName keeps "Home".
            assertTrue(host.run("/screen menu rename Home").contains("Screen renamed from 'menu' to 'Home'"));
            assertTrue(ScreenDataManager.hasScreen("home"));
            assertFalse(ScreenDataManager.hasScreen("menu"));
            assertEquals("Home", ScreenDataManager.getScreen("home").getName());

            assertTrue(host.run("/screen menu rename Other").contains("FAILED: Screen 'menu' not found!"));
            // "SHOP" clashes with the existing "shop" in any case.
            assertTrue(host.run("/screen home rename SHOP").contains("FAILED: Screen 'SHOP' already exists!"));
        }
        // A second host on the same folder reloads the file, which shows the rename was written.
        try (Host host = new Host(world)) {
            assertTrue(ScreenDataManager.hasScreen("home"));
        }
    }

    @Test
    void deleteScreen() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Menu", "key escape");
            assertTrue(host.run("/screen MENU delete").contains("Screen 'MENU' deleted!"));
            assertFalse(ScreenDataManager.hasScreen("menu"));
            assertTrue(host.run("/screen menu delete").contains("FAILED: Screen 'menu' not found!"));
        }
        // Reloading shows the delete was written too.
        try (Host host = new Host(world)) {
            assertFalse(ScreenDataManager.hasScreen("menu"));
        }
    }

    @Test
    void screenNamesAreSuggested() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Home", "/createscreen Shop", "key escape");
            String all = host.run("suggest /screen ");
            assertTrue(all.contains("home") && all.contains("shop"), all);
            // Suggestions are the lower-case keys, filtered by a prefix typed in any case.
            assertEquals("Suggestions: shop\n", host.run("suggest /screen SH"));
            assertTrue(host.run("suggest /screen home ").contains("open"));
        }
    }

    @Test
    void lowPermissionSeesNoCommandsAndSavesNothing() throws Exception {
        // At permission level 1 the commands are not registered for this player.
        try (Host host = new Host(world, 1)) {
            assertTrue(host.run("/createscreen Menu").contains("ERROR: Unknown or incomplete command"));
            assertTrue(host.run("/screen menu open").contains("ERROR: Unknown or incomplete command"));
            assertFalse(host.run("suggest /").contains("screen"));
            // A save packet from this player stores nothing and creates no file.
            NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket("Menu", "save", new ScreenData("Menu").save()));
            assertFalse(ScreenDataManager.hasScreen("menu"));
            assertFalse(Files.exists(world.resolve("wescreens_data.dat")));
        }
    }

    @Test
    void everyFieldSurvivesARestart() throws Exception {
        // Every field is set away from its default, so the byte comparison covers each one.
        ScreenData data = new ScreenData("Full");
        data.setTitle("Title");
        data.setBackgroundColor(0x80112233);
        data.setBackgroundWidth(400);
        data.setBackgroundHeight(300);
        data.setBorderColor(0xFF00FF00);
        data.setShowBorder(false);
        ScreenElement box = new ScreenElement(ScreenElementType.TAB_CONTAINER);
        ScreenTab tab = new ScreenTab("t2", "Two");
        tab.setButtonColor(1);
        tab.setActiveButtonColor(2);
        tab.setTextColor(3);
        tab.setIconResource("minecraft:stone");
        box.addBoxTab(tab);
        box.setBoxCurrentTab("t2");
        box.setContainerBgColor(0x11223344);
        box.setContainerShowBorder(false);
        data.addElement(box);
        ScreenElement text = new ScreenElement(ScreenElementType.TEXT);
        text.setX(5); text.setY(6); text.setWidth(70); text.setHeight(30);
        text.setCommand("say hi"); text.setRawText("ab");
        text.addSegment(new ColoredSegment("a", 0xFFFF0000));
        text.addSegment(new ColoredSegment("b", 0xFF00FF00));
        text.setTextScale(1.5f);
        text.setHorizontalAlign(ScreenElement.TextAlignment.RIGHT);
        text.setVerticalAlign(ScreenElement.TextVerticalAlignment.BOTTOM);
        // The text sits in the box's tab t2, which is also the box's current tab.
        text.setContainerId(box.getElementId()); text.setBoxTabId("t2"); text.setTargetBoxTabId("t2");
        text.setLocked(true); text.setImageFromString("mymod:gui/bg"); text.setImageFitToSize(false);
        text.setWordWrap(true); text.setAutoHeight(true);
        data.addElement(text);

        try (Host host = new Host(world)) {
            // The save goes through the packet as the editor's Save does, and closing stops the
            // host before the reload.
            NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket("Full", "save", data.save()));
        }
        try (Host host = new Host(world)) {
            // Byte-for-byte equal tags show that each field survives the write and the reload.
            assertArrayEquals(bytes(data.save()), bytes(ScreenDataManager.getScreen("full").save()));
        }
    }

    @Test
    void anUnreadableFileIsNotOverwritten() throws Exception {
        // These bytes are not NBT; the host sets them aside as .corrupt instead of overwriting
        // them.
        byte[] unread = "not a screen file".getBytes();
        Files.write(world.resolve("wescreens_data.dat"), unread);
        try (Host host = new Host(world)) {
            // Creating a screen forces a write to a fresh file, while the old bytes are kept in
            // wescreens_data.dat.corrupt.
            host.run("/createscreen Menu", "key escape");
        }
        assertArrayEquals(unread, Files.readAllBytes(world.resolve("wescreens_data.dat.corrupt")));
        try (Host host = new Host(world)) {
            assertTrue(ScreenDataManager.hasScreen("menu"));
        }
    }

    /**
     * Serialises a tag so that two tags can be compared exactly.
     */
    static byte[] bytes(CompoundTag tag) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NbtIo.write(tag, new DataOutputStream(out));
        return out.toByteArray();
    }

    @Test
    void requestEditAnswersWithTheEditor() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/createscreen Menu", "key escape");
            // An unknown name opens nothing, while the same request for "MENU" opens the editor.
            NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket("nope", "request_edit"));
            assertNull(host.screen());
            NetworkHandler.CHANNEL.sendToServer(new RequestScreenDataPacket("MENU", "request_edit"));
            assertInstanceOf(EditorScreen.class, host.screen());
        }
    }
}
