package com.dorbetix.safeguard.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired when a player targets an entity beyond the allowed reach distance.
 */
public final class ReachViolationEvent extends Event {

    private final ServerPlayer player;

    private final Entity target;

    private final double distance;

    private final double maximumDistance;

    public ReachViolationEvent(ServerPlayer player, Entity target, double distance, double maximumDistance) {
        this.player = player;
        this.target = target;
        this.distance = distance;
        this.maximumDistance = maximumDistance;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Entity getTarget() {
        return target;
    }

    public double getDistance() {
        return distance;
    }

    public double getMaximumDistance() {
        return maximumDistance;
    }
}
