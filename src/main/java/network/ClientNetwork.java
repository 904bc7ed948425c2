/*
 * Holds the one SimpleChannel the mod uses for its four packet types. register creates it under
 * safeguard:main and assigns discriminators 0 to 3 in order: ModListPacket, ResourcePackPacket,
 * NonceChallengePacket, ClientReloadPacket. Both sides must register in this same order for ids to
 * match. getChannel returns null before register runs.
 */
package network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import config.Safeguard;
import network.packets.ClientReloadPacket;
import network.packets.ModListPacket;
import network.packets.NonceChallengePacket;
import network.packets.ResourcePackPacket;

public final class ClientNetwork {

    public static final ClientNetwork INSTANCE = new ClientNetwork();
    private static final String PROTOCOL_VERSION = "1";

    private SimpleChannel channel;

    public void register() {
        // Client and server accept each other only when the other side reports exactly "1".
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(Safeguard.MOD_ID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        int id = 0;
        channel.registerMessage(id++, ModListPacket.class, ModListPacket::write, ModListPacket::read, ModListPacket::handle);
        channel.registerMessage(id++, ResourcePackPacket.class, ResourcePackPacket::write, ResourcePackPacket::read, ResourcePackPacket::handle);
        channel.registerMessage(id++, NonceChallengePacket.class, NonceChallengePacket::write, NonceChallengePacket::read, NonceChallengePacket::handle);
        channel.registerMessage(id, ClientReloadPacket.class, ClientReloadPacket::write, ClientReloadPacket::read, ClientReloadPacket::handle);
    }

    public SimpleChannel getChannel() {
        return channel;
    }
}
