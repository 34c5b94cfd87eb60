/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.gui;

public class Font {
    /** Every character is this many GUI pixels wide. */
    public static final int ADVANCE = 6;

    /** The text without its "§x" colour codes. */
    public static String strip(String text) { return text.replaceAll("§.?", ""); }

    /** width */
    public int m_92895_(String text) { return strip(text).length() * ADVANCE; }
}
