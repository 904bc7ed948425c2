package com.dorbetix.safeguard.mixin;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.server.packs.repository.Pack;

import strings.StringDecoder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the protected packs pinned to the ends of the selected pack list: one at the
 * front and one at the end, regardless of how the list was rearranged.
 */
@Mixin(PackSelectionModel.class)
public abstract class PackSelectionModelMixin {

    @Shadow
    @Final
    List<Pack> f_99903_;

    @Inject(method = "getSelected", at = @At("HEAD"))
    private void onGetSelected(CallbackInfoReturnable<Stream<PackSelectionModel.Entry>> cir) {
        reorderProtectedPacks();
    }

    @Inject(method = "commit", at = @At("HEAD"))
    private void onCommit(CallbackInfo ci) {
        reorderProtectedPacks();
    }

    @Unique
    private void reorderProtectedPacks() {
        Pack lastPack = null;
        Pack firstPack = null;

        for (Pack pack : f_99903_) {
            if (StringDecoder.decrypt("", 1805205729).equals(pack.m_10446_()))
                lastPack = pack;

            if (StringDecoder.decrypt("", 521774990).equals(pack.m_10446_()))
                firstPack = pack;
        }

        f_99903_.removeIf(pack ->
                StringDecoder.decrypt("", -155423795).equals(pack.m_10446_()) ||
                StringDecoder.decrypt("", 1252524000).equals(pack.m_10446_())
        );

        if (firstPack != null) f_99903_.add(0, firstPack);
        if (lastPack != null) f_99903_.add(lastPack);
    }
}
