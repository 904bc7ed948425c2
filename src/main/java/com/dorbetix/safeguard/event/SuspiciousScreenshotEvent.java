package com.dorbetix.safeguard.event;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired when a player's screenshot is flagged as suspicious.
 */
public final class SuspiciousScreenshotEvent extends Event {

    private final ServerPlayer player;

    private final Path screenshotFile;

    private final String reason;

    public SuspiciousScreenshotEvent(ServerPlayer player, Path screenshotFile, String reason) {
        this.player = player;
        this.screenshotFile = screenshotFile;
        this.reason = reason;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Path getScreenshotFile() {
        return screenshotFile;
    }

    public String getReason() {
        return reason;
    }
}
