package com.dorbetix.safeguard.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired when a player is kicked for breaking blocks too fast.
 */
public final class FastBreakKickEvent extends Event {

    private final ServerPlayer player;

    /**
     * Position of the block whose break attempt caused the kick.
     */
    private final BlockPos blockPos;

    /**
     * Block state at the attempted break position.
     */
    private final BlockState blockState;

    private final int violationCount;

    private final int requiredTicks;

    private final int elapsedTicks;

    private final long elapsedMillis;

    public FastBreakKickEvent(ServerPlayer player, BlockPos blockPos, BlockState blockState, int violationCount, int requiredTicks, int elapsedTicks, long elapsedMillis) {
        this.player = player;
        this.blockPos = blockPos.m_7949_();
        this.blockState = blockState;
        this.violationCount = violationCount;
        this.requiredTicks = requiredTicks;
        this.elapsedTicks = elapsedTicks;
        this.elapsedMillis = elapsedMillis;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public int getViolationCount() {
        return violationCount;
    }

    public int getRequiredTicks() {
        return requiredTicks;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
