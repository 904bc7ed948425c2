// Stand-in for Minecraft's server-side player: connection, address, operator level, chat and menus.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    private final String ipAddress;
    public int permissionLevel;
    public final List<Component> messages = new ArrayList<>();
    private int menuId;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id, String ipAddress) {
        super(level, name);
        this.uuid = id;
        this.f_8924_ = server;
        this.ipAddress = ipAddress;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public ServerLevel m_183503_() { return (ServerLevel) f_19853_; }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    public String m_9239_() { return ipAddress; }

    /**
     * A plain field here; Minecraft takes the level from the operator list.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_6352_(Component message, UUID sender) { messages.add(message); }

    public void m_5893_(MenuProvider provider) {
        // Ids never wrap and the old menu isn't closed; Minecraft cycles ids 1 to 100 and closes
        // it.
        f_36096_ = provider.m_7208_(++menuId, m_150109_(), this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, f_36096_));
    }

    public void m_6915_() {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        f_36096_ = f_36095_;
    }
}
