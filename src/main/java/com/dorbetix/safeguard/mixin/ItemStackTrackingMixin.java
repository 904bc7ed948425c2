package com.dorbetix.safeguard.mixin;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import strings.StringDecoder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import duplication.TrackingAccess;
import duplication.TrackingData;

/**
 * Attaches Safeguard tracking data to {@link ItemStack} instances, carries it through
 * loading, saving, copying and splitting, and keeps stacks with different tracking data
 * from matching.
 */
@Mixin(ItemStack.class)
public class ItemStackTrackingMixin implements TrackingAccess {

    @Unique
    private TrackingData trackingData;

    @Override
    public TrackingData getTrackingData() {
        return trackingData;
    }

    @Override
    public void setTrackingData(TrackingData data) {
        mergeTrackingData(data);
    }

    // Restore the tracking data from saved item tags

    @Inject(method = "<init>(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"))
    private void onInitFromTag(CompoundTag tag, CallbackInfo ci) {
        mergeTrackingData(TrackingData.fromNbt(tag));
    }

    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"), remap = false)
    private void onDeserializeNBT(CompoundTag tag, CallbackInfo ci) {
        mergeTrackingData(TrackingData.fromNbt(tag));
    }

    @Inject(method = "save", at = @At("RETURN"))
    private void onSave(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        if (trackingData != null) {
            cir.getReturnValue().m_128365_(StringDecoder.decrypt("", -45237429), trackingData.toNbt());
        }
    }

    @Inject(method = "copy", at = @At("RETURN"))
    private void onCopy(CallbackInfoReturnable<ItemStack> cir) {
        if (trackingData != null && !cir.getReturnValue().m_41619_())
            ((TrackingAccess) (Object) cir.getReturnValue()).setTrackingData(trackingData);
    }

    @Inject(method = "split", at = @At("RETURN"))
    private void onSplit(int amount, CallbackInfoReturnable<ItemStack> cir) {
        if (trackingData == null || cir.getReturnValue().m_41619_())
            return;

        ((TrackingAccess) (Object) cir.getReturnValue()).setTrackingData(trackingData);

        if (((ItemStack) (Object) this).m_41619_())
            trackingData = null;
    }

    @Inject(method = "matches(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)Z", at = @At("RETURN"), cancellable = true)
    private static void onMatches(ItemStack a, ItemStack b, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ()) {
            boolean sameTrackingIdentity = Objects.equals(
                    ((TrackingAccess) (Object) a).getTrackingData(),
                    ((TrackingAccess) (Object) b).getTrackingData()
            );

            if (!sameTrackingIdentity)
                cir.setReturnValue(false);
        }
    }

    @Inject(method = "setCount", at = @At("HEAD"))
    private void onSetCount(int count, CallbackInfo ci) {
        // Raise the issued count when the stack grows past it.
        if (trackingData != null && count > trackingData.issuedCount())
            trackingData = new TrackingData(trackingData.id(), count);
    }

    @Unique
    private void mergeTrackingData(TrackingData data) {
        if (data == null)
            return;

        if (trackingData == null) {
            trackingData = data;
            return;
        }

        if (!trackingData.id().equals(data.id()))
            return;

        int mergedIssuedCount = Math.max(trackingData.issuedCount(), data.issuedCount());

        if (mergedIssuedCount != trackingData.issuedCount())
            trackingData = new TrackingData(trackingData.id(), mergedIssuedCount);
    }
}
