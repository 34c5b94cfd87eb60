package com.prinonex.screens.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;

/**
 * Breaks text into lines that fit a width, for word-wrapped TEXT elements.
 */
public class WordWrapHelper {

    /**
     * Greedy wrap at spaces, measured with the font, so no line is wider than maxWidth. A word
     * wider than maxWidth is cut into pieces that fit, with at least one character a line. An
     * empty text gives one empty line.
     */
    public static List<String> wrapText(Font font, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ", -1)) {
            while (word.length() > 1 && font.m_92895_(word) > maxWidth) {
                if (!line.isEmpty()) {
                    lines.add(line);
                    line = "";
                }
                int cut = 1;
                while (cut < word.length() && font.m_92895_(word.substring(0, cut + 1)) <= maxWidth) cut++;
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            String joined = line.isEmpty() ? word : line + " " + word;
            if (line.isEmpty() || font.m_92895_(joined) <= maxWidth) {
                line = joined;
            } else {
                lines.add(line);
                line = word;
            }
        }
        lines.add(line);
        return lines;
    }
}
