/*
 * Describes one tab of a tab container: an id, a display name, three colors and an icon resource.
 * It also converts the tab to and from an NBT compound. load builds the tab from id and name, then
 * overwrites each styling field only when its key is present. Tags without those keys therefore
 * keep the constructor's colors and an empty icon.
 */
package com.prinonex.screens.data;

import net.minecraft.nbt.CompoundTag;

public class ScreenTab {
    
    /**
     * Key that ScreenElement uses to match tabs in getBoxTabById and isVisibleOnBoxTab.
     */
    private String id;
    private String name;
    
    private int buttonColor;
    private int activeButtonColor;
    private int textColor;

    /**
     * Empty string means no icon. The setter maps null to "".
     */
    private String iconResource;

    public ScreenTab(String id, String name) {
        this.id = id;
        this.name = name;
        this.buttonColor = 0xFF333388;
        this.activeButtonColor = 0xFF5555CC;
        this.textColor = 0xFFFFFFFF;
        this.iconResource = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getActiveButtonColor() {
        return activeButtonColor;
    }

    public void setActiveButtonColor(int activeButtonColor) {
        this.activeButtonColor = activeButtonColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getIconResource() {
        return iconResource;
    }

    public void setIconResource(String iconResource) {
        this.iconResource = iconResource != null ? iconResource : "";
    }

    /**
     * Keys written here must match those read in load.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        tag.m_128359_("name", name);
        tag.m_128405_("buttonColor", buttonColor);
        tag.m_128405_("activeButtonColor", activeButtonColor);
        tag.m_128405_("textColor", textColor);
        tag.m_128359_("iconResource", iconResource);
        return tag;
    }

    /**
     * Id and name are read without a presence check and passed straight to the constructor.
     */
    public static ScreenTab load(CompoundTag tag) {
        ScreenTab tab = new ScreenTab(
            tag.m_128461_("id"),
            tag.m_128461_("name")
        );
        if (tag.m_128441_("buttonColor")) {
            tab.buttonColor = tag.m_128451_("buttonColor");
        }
        if (tag.m_128441_("activeButtonColor")) {
            tab.activeButtonColor = tag.m_128451_("activeButtonColor");
        }
        if (tag.m_128441_("textColor")) {
            tab.textColor = tag.m_128451_("textColor");
        }
        if (tag.m_128441_("iconResource")) {
            tab.iconResource = tag.m_128461_("iconResource");
        }
        return tab;
    }
}
