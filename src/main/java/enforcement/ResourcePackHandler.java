package enforcement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import config.IntegritySettings;
import config.Safeguard;
import config.SafeguardFeatures;
import strings.PlayerListUtil;

/**
 * Nonces for the resource-pack re-check that follows a client's resource reload.
 */
public final class ResourcePackHandler {

    /**
     * At most one pending nonce per player UUID; an entry stays until that player's next answer.
     */
    private static final Map<UUID, NonceChallengeManager.Challenge> pending = new HashMap<>();

    // A new nonce replaces the player's earlier one; null when the check does not apply.
    public static String issueNonce(ServerPlayer player) {
        if (!Safeguard.isEnabled() || !SafeguardFeatures.isResourcePackEnabled() || PlayerListUtil.isWhitelisted(player.m_142081_())) {
            return null;
        }
        String nonce = NonceChallengeManager.newNonce();
        // E.g. the default of 30 s gives an expiry 30,000 ms after issue; 1000L keeps the product
        // in long arithmetic.
        long expireTime = System.currentTimeMillis() + IntegritySettings.NONCE_TIMEOUT_SECONDS.get() * 1000L;
        pending.put(player.m_142081_(), new NonceChallengeManager.Challenge(nonce, expireTime));
        return nonce;
    }

    // The pending nonce is used up by any answer, so it validates at most once.
    public static boolean validateNonce(ServerPlayer player, String nonce) {
        NonceChallengeManager.Challenge challenge = pending.remove(player.m_142081_());
        // A wrong or late answer still uses up the nonce, so a retry needs a new reload and a new
        // nonce.
        return challenge != null && System.currentTimeMillis() < challenge.expireTime() && challenge.nonce().equals(nonce);
    }
}
