// Stand-in for Minecraft's server side of a player's connection: handles digging (on the server thread) and creative slots, sends and disconnects.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public class ServerGamePacketListenerImpl implements PacketListener {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;
    public final List<Packet<?>> sent = new ArrayList<>();
    public Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.f_9743_ = player; }

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        PacketUtils.m_131359_(packet, this, f_9743_.m_183503_());
        // Only STOP_DESTROY_BLOCK acts, breaking at once with no reach, game mode or drops, unlike
        // Minecraft.
        if (packet.m_134285_() == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK) {
            BlockPos pos = packet.m_134281_();
            if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(f_9743_.f_19853_, pos, f_9743_.f_19853_.m_8055_(pos), f_9743_))) {
                f_9743_.f_19853_.m_46597_(pos, Blocks.AIR.m_49966_());
            }
        }
    }

    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        // No thread hop or slot check, and it indexes the inventory; Minecraft checks menu slots 1
        // to 45.
        if (f_9743_.m_7500_()) {
            f_9743_.m_150109_().m_6836_(packet.m_134561_(), packet.m_134564_());
        }
    }

    public void m_141995_(Packet<?> packet) { sent.add(packet); }

    public void m_9942_(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            System.out.println("[server] " + f_9743_.m_7755_().getString() + " disconnected: " + reason.getString());
            server.m_6846_().m_11286_(f_9743_);
        }
    }
}
