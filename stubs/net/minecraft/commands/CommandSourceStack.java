// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the server console).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public Entity m_81373_() { // getEntity(): null for the server console
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException()
        if (entity instanceof ServerPlayer player)
            return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer m_81377_() { // getServer()
        return server;
    }

    public void m_81352_(Component message) { // sendFailure(message)
        send(message);
    }

    /**
     * allowLogging is ignored, whereas the real stack also broadcasts such messages to operators
     * when it is set.
     */
    public void m_81354_(Component message, boolean allowLogging) { // sendSuccess(message, allowLogging)
        send(message);
    }

    private void send(Component message) {
        if (entity instanceof ServerPlayer player)
            player.m_6352_(message, Util.f_137441_);
        else
            server.m_6352_(message, Util.f_137441_);
    }
}
