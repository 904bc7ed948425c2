package com.dorbetix.safeguard.event;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

import duplication.ItemSnapshot;

/**
 * Fired when Safeguard finds more sightings of a tracked item than allowed.
 */
public final class ItemDuplicationDetectedEvent extends Event {

    private final MinecraftServer server;

    private final UUID trackingId;

    private final int foundCount;

    private final int allowedCount;

    private final List<ItemSnapshot> sightings;

    public ItemDuplicationDetectedEvent(MinecraftServer server, UUID trackingId, int foundCount, int allowedCount, List<ItemSnapshot> sightings) {
        this.server = server;
        this.trackingId = trackingId;
        this.foundCount = foundCount;
        this.allowedCount = allowedCount;
        this.sightings = List.copyOf(sightings);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public UUID getTrackingId() {
        return trackingId;
    }

    public int getFoundCount() {
        return foundCount;
    }

    public int getAllowedCount() {
        return allowedCount;
    }

    public List<ItemSnapshot> getSightings() {
        return sightings;
    }
}
