/*
 * Sends each non-whitelisted player a random nonce over the ClientNetwork channel and disconnects
 * players whose challenge is still outstanding when it expires. A challenge goes out at login and
 * then, on every twentieth END-phase server tick, to any player with no outstanding challenge
 * whose next-challenge time has passed. getChallenge, clearChallenge and scheduleChallenge let
 * other code read, drop and reschedule a player's challenge, and clearing it is what prevents the
 * disconnect. Both maps are static and keyed by UUID, and logout removes both entries.
 */
package enforcement;

import config.Safeguard;
import config.IntegritySettings;

import network.ClientNetwork;
import network.packets.NonceChallengePacket;

import strings.PlayerListUtil;
import strings.StringDecoder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NonceChallengeManager
{
    private static final SecureRandom random = new SecureRandom();
    /**
     * At most one outstanding challenge per player; sending a new one replaces the old.
     */
    private static final Map<UUID, Challenge> challenges = new HashMap<>();
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static int tickCounter = 0;
    /**
     * Absent entries count as due immediately, since the sweep reads them with a default of 0.
     */
    private static final Map<UUID, Long> nextChallengeAt = new HashMap<>();

    public record Challenge(String nonce, long expireTime)
    {
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        if(!Safeguard.isEnabled()) return;
        if(!IntegritySettings.NONCE_CHALLENGE.get()) return;

        if(event.getEntity() instanceof ServerPlayer player)
        {
            if(PlayerListUtil.isWhitelisted(player.m_142081_()))
            {
                return;
            }
            sendChallenge(player);
            nextChallengeAt.put(player.m_142081_(), System.currentTimeMillis() + getChallengeIntervalMillis());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event)
    {
        challenges.remove(event.getEntity().m_142081_());
        nextChallengeAt.remove(event.getEntity().m_142081_());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // While disabled, all state is cleared on every tick of both phases, so re-enabling starts
        // with no pending challenges.
        if(!IntegritySettings.NONCE_CHALLENGE.get() || !Safeguard.isEnabled())
        {
            challenges.clear();
            nextChallengeAt.clear();
            return;
        }
        if(event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        if(tickCounter < CHECK_INTERVAL_TICKS) return;
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if(server == null) return;

        long now = System.currentTimeMillis();
        for(ServerPlayer player : server.m_6846_().m_11314_())
        {
            UUID uuid = player.m_142081_();
            if(PlayerListUtil.isWhitelisted(uuid))
            {
                challenges.remove(uuid);
                nextChallengeAt.remove(uuid);
                continue;
            }
            // No new challenge is issued while one is outstanding, even if its scheduled time has
            // passed.
            if(!challenges.containsKey(uuid) && now >= nextChallengeAt.getOrDefault(uuid, 0L))
            {
                sendChallenge(player);
                nextChallengeAt.put(uuid, now + getChallengeIntervalMillis());
            }
        }

        // Players who did not answer their challenge in time are disconnected
        List<UUID> expired = new ArrayList<>();
        // Expired keys are collected first and removed afterwards, because removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException.
        for(Map.Entry<UUID, Challenge> entry : challenges.entrySet())
        {
            if(now >= entry.getValue().expireTime())
            {
                expired.add(entry.getKey());
            }
        }
        for(UUID uuid : expired)
        {
            challenges.remove(uuid);
            nextChallengeAt.remove(uuid);
            // A player no longer in the list gets no message, but their entries are still removed.
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if(player != null)
            {
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("5oGy2gUm/Wgz5qf7KHGbwGbNggluE2cZS5FLonmJxohVKkpY8nWw6g==", 134862457)).m_130940_(ChatFormatting.RED));
            }
        }
    }

    private static void sendChallenge(ServerPlayer player)
    {
        String nonce = newNonce();
        // A 30-second timeout gives an expiry 30000 ms after sending.
        long expireTime = System.currentTimeMillis() + (IntegritySettings.NONCE_TIMEOUT_SECONDS.get() * 1000L);
        challenges.put(player.m_142081_(), new Challenge(nonce, expireTime));
        ClientNetwork.INSTANCE.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new NonceChallengePacket(nonce));
    }

    static String newNonce()
    {
        // 32 random bytes encode to a 44-character Base64 string.
        byte[] nonceBytes = new byte[32];
        random.nextBytes(nonceBytes);
        return Base64.getEncoder().encodeToString(nonceBytes);
    }

    public static Challenge getChallenge(UUID uuid)
    {
        return challenges.get(uuid);
    }

    public static void clearChallenge(UUID uuid)
    {
        challenges.remove(uuid);
    }

    public static void scheduleChallenge(UUID uuid)
    {
        // Sets the next challenge one full interval from now, replacing any earlier time.
        nextChallengeAt.put(uuid, System.currentTimeMillis() + getChallengeIntervalMillis());
    }

    private static long getChallengeIntervalMillis()
    {
        return IntegritySettings.CHALLENGE_INTERVAL_SECONDS.get() * 1000L;
    }
}
