package network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class RateLimiter {

    private static final Map<UUID, Map<String, Attempt>> attempts = new HashMap<>();

    public static boolean tryAcquire(ServerPlayer player, String action, int maxAttempts, long windowMs) {
        long now = System.currentTimeMillis();
        Map<String, Attempt> playerAttempts = attempts.computeIfAbsent(player.m_142081_(), uuid -> new HashMap<>());
        Attempt attempt = playerAttempts.get(action);
        if (attempt == null || now - attempt.startedAt() >= windowMs) {
            playerAttempts.put(action, new Attempt(now, 1));
            return true;
        }

        if (attempt.count() >= maxAttempts) {
            return false;
        }

        playerAttempts.put(action, new Attempt(attempt.startedAt(), attempt.count() + 1));
        return true;
    }

    public static void reset(UUID playerId) {
        attempts.remove(playerId);
    }

    private record Attempt(long startedAt, int count) {
    }
}
