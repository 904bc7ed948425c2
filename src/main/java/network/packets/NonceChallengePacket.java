package network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import access.AccessLists;
import network.ClientNetwork;

/**
 * Server to client: the client answers with a ModListPacket of the same nonce listing its mods and
 * resource packs.
 */
public record NonceChallengePacket(String nonce) {

    public static void write(NonceChallengePacket msg, FriendlyByteBuf buf) {
        // The same 128-character cap applies when writing and reading.
        buf.m_130072_(msg.nonce, 128);
    }

    public static NonceChallengePacket read(FriendlyByteBuf buf) {
        return new NonceChallengePacket(buf.m_130136_(128));
    }

    public static void handle(NonceChallengePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The answer echoes the nonce unchanged, so the server can match it to the challenge it
        // issued.
        ctx.get().enqueueWork(() -> ClientNetwork.INSTANCE.getChannel()
                .sendToServer(new ModListPacket(msg.nonce, AccessLists.getEntries())));
        ctx.get().setPacketHandled(true);
    }
}
