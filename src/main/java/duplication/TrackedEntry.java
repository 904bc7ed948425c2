package duplication;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public record TrackedEntry(SafeguardFeatures source, String key, int slot, @Nullable UUID ownerId,
                           @Nullable String ownerName, @Nullable UUID holderId, @Nullable ResourceKey<Level> dimension,
                           @Nullable BlockPos pos) {

    public TrackedEntry(SafeguardFeatures source, String key, int slot, @Nullable UUID ownerId, @Nullable String ownerName,
                        @Nullable UUID holderId, @Nullable ResourceKey<Level> dimension, @Nullable BlockPos pos) {
        this.source = source;
        this.key = key;
        this.slot = slot;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.holderId = holderId;
        this.dimension = dimension;
        // store an immutable copy of the position
        this.pos = pos == null ? null : pos.m_7949_();
    }

    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Nullable
    public String getOwnerName() {
        return this.ownerName;
    }

    @Nullable
    public UUID getHolderId() {
        return this.holderId;
    }

    @Nullable
    public ResourceKey<Level> getDimension() {
        return this.dimension;
    }

    @Nullable
    public BlockPos getPos() {
        return this.pos;
    }

    public SafeguardFeatures getSource() {
        return this.source;
    }

    public String getKey() {
        return this.key;
    }

    public int getSlot() {
        return this.slot;
    }
}
