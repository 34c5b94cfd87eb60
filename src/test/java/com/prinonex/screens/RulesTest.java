/*
 * Checks the smaller rules that the editor and player tests depend on. These cover defaults filled
 * in when stored tags lack keys, image resource parsing, child removal, setter clamps, placeholder
 * text, word-wrap widths, and editor clamps on drags and colour input. The data tests build
 * objects directly, while the others start a Host on a temporary world and drive the editor with
 * raw click lines.
 */
package com.prinonex.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.screens.data.ColoredSegment;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.data.ScreenElement;
import com.prinonex.screens.data.ScreenElementType;
import com.prinonex.screens.data.ScreenTab;
import com.prinonex.screens.gui.WordWrapHelper;
import com.prinonex.screens.placeholder.PlaceholderManager;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on. */
class RulesTest {
    @TempDir
    Path world;

    @Test
    void loadingFillsMissingKeysAndKeepsOutOfRangeValues() {
        // The tag has only a name and a width of 1000: load keeps 1000 as stored and fills the
        // border colour and border flag with defaults.
        CompoundTag screenTag = new CompoundTag();
        screenTag.m_128359_("name", "Old");
        screenTag.m_128405_("bgWidth", 1000);
        ScreenData screen = ScreenData.load(screenTag);
        assertEquals(1000, screen.getBackgroundWidth());
        assertEquals(0xFF555555, screen.getBorderColor());
        assertTrue(screen.isShowBorder());

        CompoundTag elementTag = new CompoundTag();
        elementTag.m_128359_("type", "TEXT");
        // An unknown alignment name loads as LEFT rather than failing.
        elementTag.m_128359_("hAlign", "SIDEWAYS");
        ScreenElement plain = ScreenElement.load(elementTag);
        assertEquals(1.0f, plain.getTextScale());
        assertEquals(ScreenElement.TextAlignment.LEFT, plain.getHorizontalAlign());
        assertEquals(0x40000000, plain.getContainerBgColor());
        assertTrue(plain.isContainerShowBorder() && plain.isImageFitToSize());
        assertFalse(plain.isLocked() || plain.isWordWrap() || plain.isAutoHeight());
        assertEquals("minecraft:textures/block/dirt.png", plain.getImageResourceString());
        // Load keeps a scale of 20, above the setter's limit of 10, but replaces a negative scale
        // with 1.0.
        elementTag.m_128350_("textScale", 20f);
        assertEquals(20f, ScreenElement.load(elementTag).getTextScale());
        elementTag.m_128350_("textScale", -2f);
        assertEquals(1.0f, ScreenElement.load(elementTag).getTextScale());

        CompoundTag tabTag = new CompoundTag();
        tabTag.m_128359_("id", "t");
        ScreenTab tab = ScreenTab.load(tabTag);
        assertEquals(0xFF333388, tab.getButtonColor());
        assertEquals(0xFF5555CC, tab.getActiveButtonColor());
        assertEquals(0xFFFFFFFF, tab.getTextColor());
        assertEquals("", tab.getIconResource());

        CompoundTag segmentTag = new CompoundTag();
        segmentTag.m_128359_("text", "hi");
        assertEquals(0xFFFFFFFF, ColoredSegment.load(segmentTag).getColor());
    }

    @Test
    void imageFromString() {
        ScreenElement el = new ScreenElement(ScreenElementType.IMAGE);
        // Cases run in order on one element, so the empty string is checked against the value left
        // by ":stone". A bare name gains minecraft:textures/block/ and .png, a path with a slash
        // gains only the namespace, and an existing .png is not doubled.
        String[][] cases = {
            {"mymod:stone", "mymod:textures/block/stone.png"},
            {"mymod:gui/bg", "mymod:gui/bg.png"},
            {"mymod:gui/bg.png", "mymod:gui/bg.png"},
            {"stone", "minecraft:textures/block/stone.png"},
            {"gui/bg", "minecraft:gui/bg.png"},
            {":stone", "minecraft:textures/block/:stone.png"},
            {"", "minecraft:textures/block/:stone.png"},
        };
        for (String[] c : cases) {
            el.setImageFromString(c[0]);
            assertEquals(c[1], el.getImageResourceString(), c[0]);
        }
    }

    @Test
    void removeElementTakesDirectChildrenOnly() {
        ScreenData data = new ScreenData("s");
        ScreenElement box = new ScreenElement(ScreenElementType.TAB_CONTAINER);
        ScreenElement child = new ScreenElement(ScreenElementType.TAB_CONTAINER);
        child.setContainerId(box.getElementId());
        ScreenElement grandchild = new ScreenElement(ScreenElementType.TEXT);
        grandchild.setContainerId(child.getElementId());
        data.addElement(box);
        data.addElement(child);
        data.addElement(grandchild);
        // Index 5 is past the end and removes nothing.
        data.removeElement(5);
        assertEquals(3, data.getElements().size());
        // Removing the box at index 0 takes its direct child but leaves the grandchild, whose
        // container is that child.
        data.removeElement(0);
        assertEquals(List.of(grandchild), data.getElements());
    }

    @Test
    void settersClamp() {
        ScreenElement el = new ScreenElement(ScreenElementType.TEXT);
        // The setter clamps the scale to the range 0.25 to 10.
        el.setTextScale(12f);
        assertEquals(10f, el.getTextScale());
        el.setTextScale(0.1f);
        assertEquals(0.25f, el.getTextScale());
    }

    @Test
    void placeholders() throws Exception {
        try (Host host = new Host(world)) {
            Minecraft mc = Minecraft.m_91087_();
            // The values come from the host's world, where player Dev is at 120, 64, -35 in a dark
            // forest; %PlayerName% and %COORDS% show that names match in any case.
            assertEquals("Dev at 120, 64, -35 in dark forest",
                    PlaceholderManager.replacePlaceholders("%PlayerName% at %COORDS% in %biome%"));
            // The expected times fit a clock where tick 0 is 06:00 and 1000 ticks make an hour:
            // 13500 gives 13.5 + 6 = 19.5, so 19:30 on day 1, and 24000 wraps to 06:00 on day 2.
            mc.f_91073_.dayTime = 13500;
            assertEquals("19:30 day 1", PlaceholderManager.replacePlaceholders("%time% day %day%"));
            mc.f_91073_.dayTime = 24000;
            assertEquals("06:00 day 2", PlaceholderManager.replacePlaceholders("%time% day %day%"));
            // Health is formatted with one decimal in the default locale, so the expected string
            // is built the same way.
            assertEquals(String.format(Locale.getDefault(), "%.1f/%.1f food 20 level 7 EAST creative", 18.5f, 20f),
                    PlaceholderManager.replacePlaceholders("%health%/%maxhealth% food %hunger% level %level% %direction% %gamemode%"));
            assertEquals("1 42 60 Diamond Sword overworld Singleplayer localhost",
                    PlaceholderManager.replacePlaceholders("%totalplayers% %ping% %fps% %helditem% %dimension% %servername% %serverip%"));

            LocalPlayer dev = mc.f_91074_;
            // A name holding $ and a backslash must come out exactly as written.
            mc.f_91074_ = new LocalPlayer(dev.f_108617_, "A$1\\B", dev.uuid);
            assertEquals("hi A$1\\B", PlaceholderManager.replacePlaceholders("hi %playername%"));
            // With no player, the name, a coordinate and the held item fall back to Unknown, 0 and
            // Empty.
            mc.f_91074_ = null;
            assertEquals("Unknown 0 Empty", PlaceholderManager.replacePlaceholders("%playername% %x% %helditem%"));
            assertEquals("", PlaceholderManager.replacePlaceholders(null));
        }
    }

    @Test
    void wordWrapCutsLongWordsAndNeverPassesTheWidth() {
        // This font makes "a" 6 units wide, so ten of them at width 24 wrap into lines of 4, 4 and
        // 2.
        Font font = new Font();
        assertEquals(List.of("aaaa", "aaaa", "aa"), WordWrapHelper.wrapText(font, "aaaaaaaaaa", 24));
        // "ab" fits; "cdefghijk" is 54 wide, above 36, so "ab" is flushed and 6 characters are cut
        // off; the rest, "ijk", then shares a line with "x" at 30.
        assertEquals(List.of("ab", "cdefgh", "ijk x"), WordWrapHelper.wrapText(font, "ab cdefghijk x", 36));
        assertEquals(List.of(""), WordWrapHelper.wrapText(font, "", 30));
        // At width 1 no character fits, yet each line still takes one.
        assertEquals(List.of("a", "b"), WordWrapHelper.wrapText(font, "ab", 1));
        for (String line : WordWrapHelper.wrapText(font, "the quick brown fox jumps over the lazy dog", 40)) {
            assertTrue(font.m_92895_(line) <= 40, line);
        }
    }

    /** A box child stays inside its box; pulling a left edge past the right one keeps 8 units. */
    @Test
    void editorClampsDragsInTheBoxAndResizesFromTheLeft() throws Exception {
        try (Host host = new Host(world)) {
            // The raw clicks are the editor buttons +Txt and +Box; +Txt in the box panel then adds
            // the child at index 2.
            host.run("/createscreen Ed", "click 20 384", "click 80 404");
            host.click("+Txt");
            // This drags the box child far right, and the saved x of 120 shows it stopped inside
            // the box.
            host.run("press 360 250", "move 700 250", "release 700 250");
            // Row 0 selects the top-level text, and the drag from its left edge carries that edge
            // past the right one.
            host.run("click 60 57", "press 367 265", "move 600 265", "release 600 265");
            // Save, so the stored data can be read back.
            host.run("click 140 444");
            List<ScreenElement> els = ScreenDataManager.getScreen("ed").getElements();
            assertEquals(170, els.get(0).getX());
            assertEquals(8, els.get(0).getWidth());
            assertEquals(120, els.get(2).getX());
        }
    }

    @Test
    void hexApplyTakesAlphaAndIgnoresBadInput() throws Exception {
        try (Host host = new Host(world)) {
            // Adds a text and opens the colour screen; the preview text's colour then follows the
            // hex field.
            host.run("/createscreen Ed", "click 20 384", "click 100 424", "click 450 42");
            int hexY = host.find("Custom HEX:").y() + 4;
            // Eight digits keep their alpha, 0x80.
            host.retype(460, hexY, "80FF0000");
            host.click("Apply");
            assertEquals(0x80FF0000, previewColour(host));
            // "zz" is not hex, and Apply leaves the last colour in place.
            host.retype(460, hexY, "zz");
            host.click("Apply");
            assertEquals(0x80FF0000, previewColour(host));
        }
    }

    static int previewColour(Host host) throws Exception {
        // The format screen's preview draws "Text" at x 380.
        return host.frame().stream().filter(d -> d.text().equals("Text") && d.x() == 380).findFirst().orElseThrow().color();
    }
}
