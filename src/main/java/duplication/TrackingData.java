package duplication;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

import strings.StringDecoder;

public record TrackingData(UUID id, int issuedCount) {

    public static final String TRACKING_KEY = "Tracking";
    private static final String ID_KEY = "Id";
    private static final String ISSUED_COUNT_KEY = "IssuedCount";

    public TrackingData(UUID id, int issuedCount) {
        if (id == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt("", 1669077208));
        }

        this.id = id;
        this.issuedCount = Math.max(1, issuedCount);
    }

    public CompoundTag toNbt() {
        final CompoundTag tag = new CompoundTag();
        tag.m_128362_(StringDecoder.decrypt("", 2083928679), this.id);
        tag.m_128405_(StringDecoder.decrypt("", -38672341), this.issuedCount);
        return tag;
    }

    @Nullable
    public static TrackingData fromNbt(CompoundTag tag) {
        // 10 is the NBT compound tag type
        if (!tag.m_128425_(StringDecoder.decrypt("", 2090774040), 10)) {
            return null;
        }

        final CompoundTag trackingTag = tag.m_128469_(StringDecoder.decrypt("", -376844519));
        if (!trackingTag.m_128403_(StringDecoder.decrypt("", 1684476275))) {
            return null;
        }

        return new TrackingData(
                trackingTag.m_128342_(StringDecoder.decrypt("", 2039244233)),
                trackingTag.m_128451_(StringDecoder.decrypt("", 1815341841)));
    }

    public UUID getId() {
        return this.id;
    }

    public int getIssuedCount() {
        return this.issuedCount;
    }
}
