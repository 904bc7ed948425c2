// Stand-in for Minecraft's registries; ITEM gives each registered item its id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Registry<T> {
    public static final Registry<Item> f_122827_ = new Registry<>();
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        byId.put(new ResourceLocation(id), value);
        ids.put(value, new ResourceLocation(id));
        return value;
    }

    public ResourceLocation m_7981_(T value) { return ids.get(value); }

    /**
     * An unknown id gives null here, unlike Minecraft's item registry, which falls back to air.
     */
    public T m_7745_(ResourceLocation id) { return byId.get(id); }
}
