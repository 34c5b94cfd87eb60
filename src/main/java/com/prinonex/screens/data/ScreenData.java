/*
 * Holds one screen's layout: name, title, background size and colours, border settings, and an
 * ordered list of elements, some linked to a container element by id. Lookups scan that list in
 * order. save and load turn the whole screen into a compound tag and back, writing each element
 * through its own save and load.
 */
package com.prinonex.screens.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Represents the data for a screen including all its elements
 */
public class ScreenData {

    private String name;
    private String title;
    private int backgroundColor;  // ARGB
    private int backgroundWidth;
    private int backgroundHeight;
    private int borderColor;
    private boolean showBorder;
    private List<ScreenElement> elements;

    public ScreenData(String name) {
        this.name = name;
        // The title starts as the name, and a later setName does not change it.
        this.title = name;
        this.backgroundColor = 0xC0101010; // Dark semi-transparent
        this.backgroundWidth = 256;
        this.backgroundHeight = 200;
        this.borderColor = 0xFF555555;
        this.showBorder = true;
        this.elements = new ArrayList<>();
    }

    // Getters and Setters
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { this.backgroundColor = color; }

    public int getBackgroundWidth() { return backgroundWidth; }
    /**
     * Clamped to 50..800, so 1000 stores 800 and 20 stores 50. The height setter below clamps to
     * 50..600.
     */
    public void setBackgroundWidth(int w) { this.backgroundWidth = Math.max(50, Math.min(800, w)); }

    public int getBackgroundHeight() { return backgroundHeight; }
    public void setBackgroundHeight(int h) { this.backgroundHeight = Math.max(50, Math.min(600, h)); }

    public int getBorderColor() { return borderColor; }
    public void setBorderColor(int color) { this.borderColor = color; }

    public boolean isShowBorder() { return showBorder; }
    public void setShowBorder(boolean show) { this.showBorder = show; }

    /**
     * Returns the field itself, so callers that add or remove through it change this screen
     * directly.
     */
    public List<ScreenElement> getElements() { return elements; }

    public void addElement(ScreenElement element) {
        elements.add(element);
    }

    /** Remove element du dessin + supprime TOUS les enfants liés (container_id) */
    public void removeElement(int index) {
        // An index outside 0..size-1 is ignored. The id is read before removal so removeIf can
        // drop every element whose container id equals it. Elements linked to those children are
        // not checked.
        if (index >= 0 && index < elements.size()) {
            String removedId = elements.get(index).getElementId();
            elements.remove(index);

            // Supprimer tous les éléments liés
            elements.removeIf(el -> removedId.equals(el.getContainerId()));
        }
    }

    /** Trouve un élément par son identifiant */
    public ScreenElement getElementById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (ScreenElement el : elements) {
            // With duplicate ids, the first element in list order wins.
            if (id.equals(el.getElementId())) {
                return el;
            }
        }
        return null;
    }

    /** Récupère la box (TAB_CONTAINER) s'il y en a une */
    public ScreenElement getBox() {
        // Returns the first TAB_CONTAINER in list order, or null, which is what hasBox tests.
        for (ScreenElement el : elements) {
            if (el.getType() == ScreenElementType.TAB_CONTAINER) {
                return el;
            }
        }
        return null;
    }

    /** Vérifie si le canvas a une box */
    public boolean hasBox() {
        return getBox() != null;
    }

    /** Récupère tous les éléments enfants d'un container donné */
    public List<ScreenElement> getChildrenOfContainer(String containerId) {
        List<ScreenElement> result = new ArrayList<>();
        // A null or empty id gives an empty list instead of matching elements with no container.
        // Matches keep list order.
        if (containerId == null || containerId.isEmpty()) return result;

        for (ScreenElement el : elements) {
            if (containerId.equals(el.getContainerId())) {
                result.add(el);
            }
        }
        return result;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        tag.m_128359_("title", title);
        tag.m_128405_("bgColor", backgroundColor);
        tag.m_128405_("bgWidth", backgroundWidth);
        tag.m_128405_("bgHeight", backgroundHeight);
        tag.m_128405_("borderColor", borderColor);
        tag.m_128379_("showBorder", showBorder);

        // Elements are written in list order, so load rebuilds them in the same order.
        ListTag elementList = new ListTag();
        for (ScreenElement el : elements) {
            elementList.add(el.save());
        }
        tag.m_128365_("elements", elementList);

        return tag;
    }

    public static ScreenData load(CompoundTag tag) {
        ScreenData data = new ScreenData(tag.m_128461_("name"));
        // Fields are assigned directly rather than through the setters, so stored sizes outside
        // the clamp ranges are kept.
        data.title = tag.m_128461_("title");
        data.backgroundColor = tag.m_128451_("bgColor");
        data.backgroundWidth = tag.m_128451_("bgWidth");
        data.backgroundHeight = tag.m_128451_("bgHeight");

        // Guarded by m_128441_; when it returns false, the constructor defaults 0xFF555555 and
        // true remain.
        if (tag.m_128441_("borderColor")) data.borderColor = tag.m_128451_("borderColor");
        if (tag.m_128441_("showBorder")) data.showBorder = tag.m_128471_("showBorder");

        ListTag elementList = tag.m_128437_("elements", 10);
        for (int i = 0; i < elementList.size(); i++) {
            data.elements.add(ScreenElement.load(elementList.m_128728_(i)));
        }

        return data;
    }
}
