package com.dorbetix.safeguard.event;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired when a client reports mods or resource packs that are not allowed.
 */
public final class ClientIntegrityViolationEvent extends Event {

    private final ServerPlayer player;

    private final Set<String> invalidMods;

    private final Set<String> invalidResourcePacks;

    public ClientIntegrityViolationEvent(ServerPlayer player, Set<String> invalidMods, Set<String> invalidResourcePacks) {
        this.player = player;
        this.invalidMods = Set.copyOf(invalidMods);
        this.invalidResourcePacks = Set.copyOf(invalidResourcePacks);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Set<String> getInvalidMods() {
        return invalidMods;
    }

    public Set<String> getInvalidResourcePacks() {
        return invalidResourcePacks;
    }
}
