/*
 * Holds one placed element of a screen layout and converts it to and from an NBT compound. The
 * element carries its kind, position and size, text content, optional command, container and tab
 * membership, image reference and display flags. The constructor gives every field a default, so
 * load can start from a fresh element and overwrite only what the tag provides. An element joins a
 * tab of a container through boxTabId, and isVisibleOnBoxTab compares that id with the tab
 * currently shown. The segment and tab lists are held as mutable lists, and their getters return
 * those same lists.
 */
package com.prinonex.screens.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ScreenElement {
    
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }
    
    public enum TextVerticalAlignment {
        TOP, MIDDLE, BOTTOM
    }
    
    private ScreenElementType type;
    
    /**
     * Defaults to a random short id. load keeps a saved id when one is present.
     */
    private String elementId;
    
    private int x, y;
    private int width, height;
    
    private List<ColoredSegment> segments;
    private String command;
    private String rawText;
    private float textScale;
    private TextAlignment horizontalAlign;
    private TextVerticalAlignment verticalAlign;
    
    private String containerId;
    
    /**
     * Tab this element belongs to. Empty means the element is shown on every tab (see
     * isVisibleOnBoxTab).
     */
    private String boxTabId;
    
    private String targetBoxTabId;
    
    /**
     * Tabs owned by this element when it acts as a container, matched by id in getBoxTabById.
     */
    private List<ScreenTab> boxTabs;
    
    private String boxCurrentTab;
    
    private int containerBgColor;
    private boolean containerShowBorder;
    
    private boolean locked;
    
    private String imageNamespace;
    private String imagePath;
    private boolean imageFitToSize;
    
    private boolean wordWrap;

    private boolean autoHeight;
    
    public ScreenElement(ScreenElementType type) {
        this.type = type;
        // The first 8 characters of a UUID string are the hex digits before the first hyphen.
        this.elementId = UUID.randomUUID().toString().substring(0, 8);
        this.x = 0;
        this.y = 0;
        this.width = 100;
        this.height = 20;
        this.segments = new ArrayList<>();
        this.command = "";
        this.rawText = "";
        this.textScale = 1.0f;
        this.horizontalAlign = TextAlignment.LEFT;
        this.verticalAlign = TextVerticalAlignment.TOP;
        this.containerId = "";
        this.boxTabId = "";
        this.targetBoxTabId = "";
        this.boxTabs = new ArrayList<>();
        this.boxCurrentTab = "";
        this.containerBgColor = 0x40000000;
        this.containerShowBorder = true;
        this.locked = false;
        this.imageNamespace = "minecraft";
        this.imagePath = "textures/block/dirt.png";
        this.imageFitToSize = true;
        this.wordWrap = false;
        this.autoHeight = false;
    }
    
    public ScreenElementType getType() {
        return type;
    }
    
    public void setType(ScreenElementType type) {
        this.type = type;
    }
    
    public String getElementId() {
        return elementId;
    }
    
    public void setElementId(String id) {
        this.elementId = id;
    }
    
    public int getX() {
        return x;
    }
    
    public void setX(int x) {
        this.x = x;
    }
    
    public int getY() {
        return y;
    }
    
    public void setY(int y) {
        this.y = y;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
    
    public List<ColoredSegment> getSegments() {
        return segments;
    }
    
    public void setSegments(List<ColoredSegment> segments) {
        this.segments = segments;
    }
    
    public String getCommand() {
        return command;
    }
    
    public void setCommand(String command) {
        this.command = command;
    }
    
    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public float getTextScale() {
        return textScale;
    }

    public void setTextScale(float scale) {
        // Clamps into the range 0.25 to 10, so 12 becomes 10 and 0.1 becomes 0.25.
        this.textScale = Math.max(0.25f, Math.min(10.0f, scale));
    }

    public TextAlignment getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(TextAlignment align) {
        this.horizontalAlign = align;
    }

    public TextVerticalAlignment getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(TextVerticalAlignment align) {
        this.verticalAlign = align;
    }
    
    public String getContainerId() {
        return containerId;
    }
    
    public void setContainerId(String containerId) {
        // Null is stored as "" so that save always has a string to write and empty uniformly means
        // no container.
        this.containerId = containerId != null ? containerId : "";
    }
    
    public String getBoxTabId() {
        return boxTabId;
    }
    
    public void setBoxTabId(String boxTabId) {
        this.boxTabId = boxTabId != null ? boxTabId : "";
    }
    
    public String getTargetBoxTabId() {
        return targetBoxTabId;
    }
    
    public void setTargetBoxTabId(String targetBoxTabId) {
        this.targetBoxTabId = targetBoxTabId != null ? targetBoxTabId : "";
    }
    
    public List<ScreenTab> getBoxTabs() {
        return boxTabs;
    }
    
    public String getBoxCurrentTab() {
        return boxCurrentTab;
    }
    
    public void setBoxCurrentTab(String boxCurrentTab) {
        this.boxCurrentTab = boxCurrentTab != null ? boxCurrentTab : "";
    }
    
    public int getContainerBgColor() {
        return containerBgColor;
    }
    
    public void setContainerBgColor(int containerBgColor) {
        this.containerBgColor = containerBgColor;
    }
    
    public boolean isContainerShowBorder() {
        return containerShowBorder;
    }
    
    public void setContainerShowBorder(boolean containerShowBorder) {
        this.containerShowBorder = containerShowBorder;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getImageNamespace() {
        return imageNamespace;
    }

    public void setImageNamespace(String imageNamespace) {
        // Null falls back to "minecraft", whereas the path setter below falls back to "".
        this.imageNamespace = imageNamespace != null ? imageNamespace : "minecraft";
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath != null ? imagePath : "";
    }

    public boolean isImageFitToSize() {
        return imageFitToSize;
    }

    public void setImageFitToSize(boolean imageFitToSize) {
        this.imageFitToSize = imageFitToSize;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    public boolean isAutoHeight() {
        return autoHeight;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }
    
    public void addSegment(ColoredSegment segment) {
        segments.add(segment);
    }

    /**
     * With the constructor defaults this yields "minecraft:textures/block/dirt.png".
     */
    public String getImageResourceString() {
        return imageNamespace + ":" + imagePath;
    }

    // Accepts "namespace:path" or a bare path; a bare name without "/" or ".png" is treated as a block texture.
    public void setImageFromString(String resourceStr) {
        // Null or empty input leaves the current image unchanged.
        if (resourceStr == null || resourceStr.isEmpty()) return;
        int colonIndex = resourceStr.indexOf(':');
        // Only a colon after the first character splits off a namespace. ":stone" goes to the bare
        // branch with its colon kept in the path.
        if (colonIndex > 0) {
            imageNamespace = resourceStr.substring(0, colonIndex);
            String rawPath = resourceStr.substring(colonIndex + 1);
            // For example, "mymod:ruby" gives path "textures/block/ruby.png", "mymod:gui/bg" gives
            // "gui/bg.png", and "mymod:gui/bg.png" is kept as is.
            if (!rawPath.contains("/") && !rawPath.endsWith(".png")) {
                imagePath = "textures/block/" + rawPath + ".png";
            } else if (!rawPath.endsWith(".png")) {
                imagePath = rawPath + ".png";
            } else {
                imagePath = rawPath;
            }
        } else {
            // The bare form always resets the namespace to "minecraft". "stone" becomes
            // "minecraft:textures/block/stone.png", and "stone.jpg" (no slash, not .png) becomes
            // "textures/block/stone.jpg.png".
            imageNamespace = "minecraft";
            if (!resourceStr.contains("/") && !resourceStr.endsWith(".png")) {
                imagePath = "textures/block/" + resourceStr + ".png";
            } else if (!resourceStr.endsWith(".png")) {
                imagePath = resourceStr + ".png";
            } else {
                imagePath = resourceStr;
            }
        }
    }
    
    /**
     * Linear scan that returns the first tab whose id equals the argument, or null if none does.
     * Each stored tab needs a non-null id for the equals call.
     */
    public ScreenTab getBoxTabById(String id) {
        for (ScreenTab tab : boxTabs) {
            if (tab.getId().equals(id)) {
                return tab;
            }
        }
        return null;
    }
    
    public void addBoxTab(ScreenTab tab) {
        boxTabs.add(tab);
    }
    
    public void removeBoxTab(int index) {
        // An index outside the list is ignored without error.
        if (index >= 0 && index < boxTabs.size()) {
            boxTabs.remove(index);
        }
    }
    
    /**
     * Called with the id of the tab currently shown in the container. A null argument never
     * matches a non-empty boxTabId.
     */
    public boolean isVisibleOnBoxTab(String currentBoxTab) {
        
        // Tab buttons stay visible on every tab regardless of their own boxTabId.
        if (type == ScreenElementType.TAB_BUTTON) {
            return true;
        }
        if (boxTabId == null || boxTabId.isEmpty()) {
            return true;
        }
        return boxTabId.equals(currentBoxTab);
    }
    
    /**
     * Writes every field under a fixed key that load reads back, so a renamed key must change in
     * both methods. Enums are stored by constant name, so renaming a constant makes earlier data
     * fail or fall back on load.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("type", type.name());
        tag.m_128359_("elementId", elementId);
        tag.m_128405_("x", x);
        tag.m_128405_("y", y);
        tag.m_128405_("width", width);
        tag.m_128405_("height", height);
        tag.m_128359_("command", command);
        tag.m_128359_("rawText", rawText);
        tag.m_128350_("textScale", textScale);
        tag.m_128359_("hAlign", horizontalAlign.name());
        tag.m_128359_("vAlign", verticalAlign.name());
        tag.m_128359_("containerId", containerId);
        tag.m_128359_("boxTabId", boxTabId);
        tag.m_128359_("targetBoxTabId", targetBoxTabId);
        tag.m_128359_("boxCurrentTab", boxCurrentTab);
        tag.m_128405_("containerBgColor", containerBgColor);
        tag.m_128379_("containerShowBorder", containerShowBorder);
        tag.m_128379_("locked", locked);
        tag.m_128359_("imageNamespace", imageNamespace);
        tag.m_128359_("imagePath", imagePath);
        tag.m_128379_("imageFitToSize", imageFitToSize);
        tag.m_128379_("wordWrap", wordWrap);
        tag.m_128379_("autoHeight", autoHeight);
        
        // Each segment and tab writes its own compound, and these are collected into lists in the
        // current order.
        ListTag segList = new ListTag();
        for (ColoredSegment seg : segments) {
            segList.add(seg.save());
        }
        tag.m_128365_("segments", segList);
        
        ListTag tabList = new ListTag();
        for (ScreenTab tab : boxTabs) {
            tabList.add(tab.save());
        }
        tag.m_128365_("boxTabs", tabList);
        
        return tag;
    }
    
    /**
     * The "type" value must name a ScreenElementType constant, otherwise valueOf throws and no
     * element is returned. Most other fields keep or receive defaults when their key is absent.
     */
    public static ScreenElement load(CompoundTag tag) {
        ScreenElement el = new ScreenElement(ScreenElementType.valueOf(tag.m_128461_("type")));
        // Without a saved id, the random id from the constructor stays.
        if (tag.m_128441_("elementId")) {
            el.elementId = tag.m_128461_("elementId");
        }
        // Geometry, command and raw text are read without a presence check.
        el.x = tag.m_128451_("x");
        el.y = tag.m_128451_("y");
        el.width = tag.m_128451_("width");
        el.height = tag.m_128451_("height");
        el.command = tag.m_128461_("command");
        el.rawText = tag.m_128461_("rawText");
        // A missing scale becomes 1.0, and a stored value of zero or below is also reset to 1.0.
        // Positive values are kept as stored.
        el.textScale = tag.m_128441_("textScale") ? tag.m_128457_("textScale") : 1.0f;
        if (el.textScale <= 0f) el.textScale = 1.0f;
        // A missing or unknown name throws inside valueOf, and the swallowed exception leaves the
        // constructor defaults LEFT and TOP.
        try {
            el.horizontalAlign = TextAlignment.valueOf(tag.m_128461_("hAlign"));
        } catch (Exception ignored) {}
        try {
            el.verticalAlign = TextVerticalAlignment.valueOf(tag.m_128461_("vAlign"));
        } catch (Exception ignored) {}
        el.containerId = tag.m_128441_("containerId") ? tag.m_128461_("containerId") : "";
        el.boxTabId = tag.m_128441_("boxTabId") ? tag.m_128461_("boxTabId") : "";
        el.targetBoxTabId = tag.m_128441_("targetBoxTabId") ? tag.m_128461_("targetBoxTabId") : "";
        el.boxCurrentTab = tag.m_128441_("boxCurrentTab") ? tag.m_128461_("boxCurrentTab") : "";
        el.containerBgColor = tag.m_128441_("containerBgColor") ? tag.m_128451_("containerBgColor") : 0x40000000;
        // An absent key reads as true for the border and false for locked, matching the
        // constructor defaults.
        el.containerShowBorder = !tag.m_128441_("containerShowBorder") || tag.m_128471_("containerShowBorder");
        el.locked = tag.m_128441_("locked") && tag.m_128471_("locked");

        // Image fields are overwritten only when present, so older tags keep the default dirt
        // texture.
        if (tag.m_128441_("imageNamespace")) {
            el.imageNamespace = tag.m_128461_("imageNamespace");
        }
        if (tag.m_128441_("imagePath")) {
            el.imagePath = tag.m_128461_("imagePath");
        }
        el.imageFitToSize = !tag.m_128441_("imageFitToSize") || tag.m_128471_("imageFitToSize");
        el.wordWrap = tag.m_128441_("wordWrap") && tag.m_128471_("wordWrap");
        el.autoHeight = tag.m_128441_("autoHeight") && tag.m_128471_("autoHeight");
        
        // Each list entry is read as a compound and handed to ColoredSegment.load, appended after
        // the constructor's empty list.
        ListTag segList = tag.m_128437_("segments", 10);
        for (int i = 0; i < segList.size(); i++) {
            el.segments.add(ColoredSegment.load(segList.m_128728_(i)));
        }
        
        // Without the key the tab list stays empty.
        if (tag.m_128441_("boxTabs")) {
            ListTag tabList = tag.m_128437_("boxTabs", 10);
            for (int i = 0; i < tabList.size(); i++) {
                el.boxTabs.add(ScreenTab.load(tabList.m_128728_(i)));
            }
        }
        return el;
    }
}
