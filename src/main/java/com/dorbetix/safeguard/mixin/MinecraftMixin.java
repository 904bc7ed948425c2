package com.dorbetix.safeguard.mixin;

import checks.ReachChecker;

import config.IntegritySettings;

import network.ClientNetwork;

import network.packets.ClientReloadPacket;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Shadow
    @Nullable
    public HitResult f_91077_;

    @Shadow
    public LocalPlayer f_91074_;

    @Inject(method = "reloadResourcePacks()Ljava/util/concurrent/CompletableFuture;", at = @At(value = "RETURN"))
    private void onReloadResourcePacks(CallbackInfoReturnable<CompletableFuture<Void>> cir) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            cir.getReturnValue().thenRun(() -> {
                ClientNetwork.INSTANCE.getChannel().sendToServer(new ClientReloadPacket());
            });
        }
    }

    // Reach enforcement

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void onStartAttack(CallbackInfoReturnable<Boolean> cir) {
        if (!IntegritySettings.REACH_CHECK.get() || f_91074_ == null || f_91077_ == null || f_91077_.m_6662_() != HitResult.Type.ENTITY)
            return;

        Entity target = ((EntityHitResult) f_91077_).m_82443_();
        double maxReach = f_91074_.m_7500_() ? Math.max(ReachChecker.CREATIVE_REACH, IntegritySettings.MAX_REACH.get()) : IntegritySettings.MAX_REACH.get();
        if (target instanceof LivingEntity && f_91074_.m_20280_(target) > maxReach * maxReach) {
            f_91074_.m_6674_(f_91074_.m_7655_());
            cir.setReturnValue(false);
        }
    }
}
