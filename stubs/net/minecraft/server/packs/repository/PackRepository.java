// Stand-in for Minecraft's pack repository: available packs and the selected ones, in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    public final List<Pack> available = new ArrayList<>();
    private final List<Pack> selected = new ArrayList<>();

    public Collection<Pack> m_10524_() { return List.copyOf(selected); }

    public void m_10509_(Collection<String> ids) {
        selected.clear();
        ids.forEach(id -> available.stream().filter(p -> p.m_10446_().equals(id)).findFirst().ifPresent(selected::add));
    }
}
