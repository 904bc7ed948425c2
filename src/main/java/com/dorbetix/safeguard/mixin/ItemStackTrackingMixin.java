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
    private TrackingData trackedStack;

    @Override
    public TrackingData getTrackingData() {
        return trackedStack;
    }

    @Override
    public void setTrackingData(TrackingData data) {
        mergeTrackedStack(data);
    }

    // Restore the tracking data from saved item tags

    @Inject(method = "<init>(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"))
    private void onInitFromTag(CompoundTag tag, CallbackInfo ci) {
        mergeTrackedStack(TrackingData.fromNbt(tag));
    }

    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"), remap = false)
    private void onDeserializeNBT(CompoundTag tag, CallbackInfo ci) {
        mergeTrackedStack(TrackingData.fromNbt(tag));
    }

    @Inject(method = "save", at = @At("RETURN"))
    private void onSave(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        if (trackedStack != null) {
            cir.getReturnValue().m_128365_(StringDecoder.decrypt("", -45237429), trackedStack.toNbt());
        }
    }

    @Inject(method = "copy", at = @At("RETURN"))
    private void onCopy(CallbackInfoReturnable<ItemStack> cir) {
        if (trackedStack != null && !cir.getReturnValue().m_41619_())
            ((TrackingAccess) (Object) cir.getReturnValue()).setTrackingData(trackedStack);
    }

    @Inject(method = "split", at = @At("RETURN"))
    private void onSplit(int amount, CallbackInfoReturnable<ItemStack> cir) {
        if (trackedStack == null || cir.getReturnValue().m_41619_())
            return;

        TrackingData parentData = trackedStack;
        ((TrackingAccess) (Object) cir.getReturnValue()).setTrackingData(parentData);

        if (((ItemStack) (Object) this).m_41619_())
            trackedStack = null;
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
        if (trackedStack != null && count > trackedStack.issuedCount())
            trackedStack = new TrackingData(trackedStack.id(), count);
    }

    @Unique
    private void mergeTrackedStack(TrackingData data) {
        if (data == null)
            return;

        if (trackedStack == null) {
            trackedStack = data;
            return;
        }

        if (!trackedStack.id().equals(data.id()))
            return;

        int mergedExpectedCount = Math.max(trackedStack.issuedCount(), data.issuedCount());

        if (mergedExpectedCount != trackedStack.issuedCount())
            trackedStack = new TrackingData(trackedStack.id(), mergedExpectedCount);
    }
}
