package duplication;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import strings.StringDecoder;

public class ItemTracking {

    public static Optional<UUID> getTrackingId(ItemStack stack) {
        final TrackingData trackingData = getTrackingData(stack);
        return trackingData == null ? Optional.empty() : Optional.of(trackingData.getId());
    }

    public static int getIssuedCount(ItemStack stack) {
        final TrackingData trackingData = getTrackingData(stack);
        return trackingData == null ? 0 : trackingData.getIssuedCount();
    }

    public static TrackingData getOrCreateTrackingData(ItemStack stack) {
        if (stack.m_41619_()) {
            throw new IllegalArgumentException(StringDecoder.decrypt("", -1394473326));
        }

        // ItemStack implements TrackingAccess through a mixin
        final TrackingAccess trackingAccess = (TrackingAccess) (Object) stack;
        TrackingData trackingData = trackingAccess.getTrackingData();
        if (trackingData == null) {
            trackingData = new TrackingData(UUID.randomUUID(), stack.m_41613_());
            trackingAccess.setTrackingData(trackingData);
        }
        return trackingData;
    }

    public static boolean hasTrackingData(ItemStack stack) {
        return !stack.m_41619_() && getTrackingData(stack) != null;
    }

    @Nullable
    public static TrackingData getTrackingData(ItemStack stack) {
        return stack.m_41619_() ? null : ((TrackingAccess) (Object) stack).getTrackingData();
    }

    @Nullable
    public static CompoundTag getSyncTag(ItemStack stack) {
        return appendTrackingTag(stack, stack.getShareTag());
    }

    @Nullable
    private static CompoundTag appendTrackingTag(ItemStack stack, @Nullable CompoundTag syncTag) {
        final TrackingData trackingData = getTrackingData(stack);
        if (trackingData == null) {
            return syncTag;
        }
        final CompoundTag resultTag = syncTag == null ? new CompoundTag() : syncTag.m_6426_();
        resultTag.m_128365_(StringDecoder.decrypt("", 304386188), trackingData.toNbt());
        return resultTag;
    }

    public static void loadSyncTag(ItemStack stack, @Nullable CompoundTag tag) {
        TrackingData trackingData = null;
        CompoundTag baseTag = tag;
        // 10 is the NBT compound tag type
        if (tag != null && tag.m_128425_(StringDecoder.decrypt("", -1739870265), 10)) {
            trackingData = TrackingData.fromNbt(tag);
            baseTag = tag.m_6426_();
            baseTag.m_128473_(StringDecoder.decrypt("", -166514731));
            if (baseTag.m_128456_()) {
                baseTag = null;
            }
        }

        stack.readShareTag(baseTag);
        if (trackingData != null) {
            ((TrackingAccess) (Object) stack).setTrackingData(trackingData);
        }
    }
}
