package com.dorbetix.safeguard.mixin;

import net.minecraft.server.packs.repository.Pack;

import strings.StringDecoder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screens.packs.PackSelectionModel$EntryBase")
public abstract class PackSelectionModelEntryBaseMixin {

    @Shadow
    @Final
    private Pack f_99933_;

    @Inject(method = "canMoveUp", at = @At("HEAD"), cancellable = true)
    private void blockMoveUp(CallbackInfoReturnable<Boolean> cir) {
        if (StringDecoder.decrypt("", 1712380174).equals(f_99933_.m_10446_()))
            cir.setReturnValue(false);
        else if (StringDecoder.decrypt("", -1015659361).equals(f_99933_.m_10446_()))
            cir.setReturnValue(false);
    }

    @Inject(method = "canMoveDown", at = @At("HEAD"), cancellable = true)
    private void blockMoveDown(CallbackInfoReturnable<Boolean> cir) {
        if (StringDecoder.decrypt("", -545530755).equals(f_99933_.m_10446_()))
            cir.setReturnValue(false);
        else if (StringDecoder.decrypt("", 7750742).equals(f_99933_.m_10446_()))
            cir.setReturnValue(false);
    }
}
