package com.prinonex.screens.data;

import net.minecraft.nbt.CompoundTag;

/**
 * One run of text drawn in one colour. An element keeps its segments in drawing order, and they
 * are joined back to back with no gap.
 */
public class ColoredSegment {

    private String text;
    private int color;

    public ColoredSegment(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("text", text);
        tag.m_128405_("color", color);
        return tag;
    }

    /**
     * A tag without "color" loads as white, 0xFFFFFFFF.
     */
    public static ColoredSegment load(CompoundTag tag) {
        int color = tag.m_128441_("color") ? tag.m_128451_("color") : 0xFFFFFFFF;
        return new ColoredSegment(tag.m_128461_("text"), color);
    }
}
