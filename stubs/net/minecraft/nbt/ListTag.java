// Stand-in for Minecraft's list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element types are accepted here; Minecraft refuses them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte m_7060_() { return 9; }

    public byte m_7264_() { return isEmpty() ? 0 : get(0).m_7060_(); }

    public CompoundTag m_128728_(int index) { return get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }
}
