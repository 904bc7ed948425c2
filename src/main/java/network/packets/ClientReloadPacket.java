/*
 * One record type travels in both directions, and handle branches on direction. A client-bound
 * copy carries a fresh nonce that the client echoes in its resource-pack report. A server-bound
 * copy asks ResourcePackHandler for a new nonce and sends it back to the sender. The work is
 * queued with enqueueWork, and the packet is marked handled at once.
 */
package network.packets;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import access.AccessLists;
import enforcement.ResourcePackHandler;
import network.ClientNetwork;

/**
 * Sent by the client after a resource reload. The server answers with a fresh nonce in a
 * ClientReloadPacket, and the client then reports its selected packs in a ResourcePackPacket.
 */
public record ClientReloadPacket(String nonce) {

    public ClientReloadPacket() {
        this("");
    }

    public static void write(ClientReloadPacket msg, FriendlyByteBuf buf) {
        // Writing and reading use the same limit of 128.
        buf.m_130072_(msg.nonce, 128);
    }

    public static ClientReloadPacket read(FriendlyByteBuf buf) {
        return new ClientReloadPacket(buf.m_130136_(128));
    }

    public static void handle(ClientReloadPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                // The client answers with its resource packs only, not its mods, tagged with the
                // server's nonce.
                ClientNetwork.INSTANCE.getChannel().sendToServer(new ResourcePackPacket(msg.nonce, AccessLists.getResourcePacks()));
                return;
            }
            ServerPlayer player = ctx.get().getSender();
            // No reply goes out when there is no sender or issueNonce returns null, as it does
            // when the mod or the resource-pack check is off or the player holds the bypass node.
            String nonce = player == null ? null : ResourcePackHandler.issueNonce(player);
            if (nonce != null) {
                ClientNetwork.INSTANCE.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new ClientReloadPacket(nonce));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
