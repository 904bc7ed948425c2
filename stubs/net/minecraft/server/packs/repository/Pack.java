// Stand-in for Minecraft's resource pack entry.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public class Pack {
    private final String id;
    private final Component title;

    public Pack(String id, Component title) { this.id = id; this.title = title; }

    public String m_10446_() { return id; }

    public Component m_10429_() { return title; }
}
