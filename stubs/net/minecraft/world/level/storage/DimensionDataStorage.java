// Stand-in for Minecraft's saved data storage; the saved tags stand for the files on disk.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> disk.containsKey(n) ? load.apply(disk.get(n).m_6426_()) : create.get());
    }

    // Writes the changed data and forgets the loaded objects, as when the world is closed.
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                disk.put(name, data.m_7176_(new CompoundTag()));
                data.m_77760_(false);
            }
        });
        cache.clear();
    }
}
