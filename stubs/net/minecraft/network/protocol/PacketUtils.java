// Stand-in for Minecraft's packet thread check: off the server thread, a packet is queued for the server and its handler stops.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public class PacketUtils {
    public static <T extends PacketListener> void m_131359_(Packet<T> packet, T listener, ServerLevel level) { // ensureRunningOnSameThread
        MinecraftServer server = level.m_142572_();
        if (!server.m_18695_()) {
            // The packet runs even after the player has left; Minecraft skips packets for a closed
            // connection.
            server.execute(() -> packet.m_5797_(listener));
            throw RunningOnDifferentThreadException.f_136017_;
        }
    }
}
