// Stand-in for Minecraft's packet type.
package net.minecraft.network.protocol;

public interface Packet<T> {
    default void m_5797_(T listener) { throw new UnsupportedOperationException(); } // handle(listener)
}
