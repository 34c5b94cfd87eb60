/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values; a getter for a missing key or one of another kind gives "", 0, 0f or false. */
public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public Tag m_128365_(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }

    public boolean m_128471_(String key) { return m_128451_(key) != 0; }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** getList: the list under key when its items are of tagType (10 = compound), else an empty one. */
    public ListTag m_128437_(String key, int tagType) {
        if (values.get(key) instanceof ListTag list
                && list.items.stream().allMatch(t -> (t instanceof CompoundTag ? 10 : 9) == tagType)) return list;
        return new ListTag();
    }
}
