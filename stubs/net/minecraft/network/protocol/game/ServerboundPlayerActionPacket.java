// Stand-in for Minecraft's player action packet (block digging).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListenerImpl> {
    private final Action action;
    private final BlockPos pos;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos) { this.action = action; this.pos = pos; }

    @Override
    public void m_5797_(ServerGamePacketListenerImpl listener) { listener.handlePlayerAction(this); }

    public Action m_134285_() { return action; }

    public BlockPos m_134281_() { return pos; }

    /**
     * Only digging actions; Minecraft also has drop, release-use and swap actions.
     */
    public enum Action { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK }
}
