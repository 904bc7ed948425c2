// Stand-in for Minecraft's packet handler type.
package net.minecraft.network;

public interface PacketListener {
}
