// Stand-in for Minecraft's compound NBT tag: named values (int 3, string 8, list 9, compound 10, UUID 11).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public byte m_7060_() { return 10; }

    static byte typeOf(Object value) {
        return value instanceof Tag tag ? tag.m_7060_() : value instanceof Integer ? 3 : value instanceof String ? (byte) 8 : 11;
    }

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }

    /**
     * Stores the UUID object itself, where Minecraft stores a four-int array tag.
     */
    public void m_128362_(String key, UUID id) { values.put(key, id); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public boolean m_128425_(String key, int type) { return values.containsKey(key) && typeOf(values.get(key)) == type; }

    public boolean m_128403_(String key) { return m_128425_(key, 11); }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }

    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128456_() { return values.isEmpty(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag tag ? tag.m_6426_() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
