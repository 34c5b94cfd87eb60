/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) { return items.add(tag); }

    public int size() { return items.size(); }

    /** getCompound: an empty compound where the item is missing or not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
