package com.dorbetix.safeguard.mixin;

import config.Safeguard;
import config.IntegritySettings;

import checks.FastBreakChecker;

import duplication.TrackingHandler;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks incoming player packets:
 *
 * <ul>
 *   <li>{@link #onPlayerAction} — passes block actions to the fast-break check, once they run on the server thread.</li>
 *   <li>{@link #onSetCreativeModeSlot} — re-tracks the player's items after a creative inventory change.</li>
 * </ul>
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {

    @Shadow
    public ServerPlayer f_9743_;

    @Inject(method = "handlePlayerAction", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/PacketUtils;m_131359_(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/server/level/ServerLevel;)V", shift = At.Shift.AFTER))
    private void onPlayerAction(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        FastBreakChecker.handlePlayerAction(f_9743_, packet);
    }

    @Inject(method = "handleSetCreativeModeSlot", at = @At("TAIL"))
    private void onSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        if (Safeguard.isEnabled() && IntegritySettings.TRACK_CREATIVE_ITEMS.get()) {
            TrackingHandler.trackPlayer(f_9743_);

            // Send the updated inventory back to the client.
            f_9743_.f_36095_.m_38946_();
        }
    }
}
