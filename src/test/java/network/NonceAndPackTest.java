/*
 * Tests the server's client-integrity handshake. It covers nonce challenges issued at login and
 * again on an interval, mod-list answers checked against the nonce and the allowed lists, resource
 * pack nonces and the recheck after a client reload, a per-player rate limiter, limits on packet
 * entry counts and string lengths, and the list comparison used for allowed entries. Answers go
 * straight to ModListPacket.handle with a play-to-server context, and then the server's pending
 * tasks run so queued work is done before the assertions. EV collects every
 * ClientIntegrityViolationEvent, and tests that shorten timeouts or change allowed lists restore
 * them in finally.
 */
package network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import access.AccessLists.Entry;
import com.dorbetix.safeguard.event.ClientIntegrityViolationEvent;
import config.IntegritySettings;
import config.SafeguardFeatures;
import enforcement.NonceChallengeManager;
import enforcement.ResourcePackHandler;
import example.SafeguardExample;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import network.packets.ModListPacket;
import network.packets.ResourcePackPacket;
import strings.PlayerListUtil;

public class NonceAndPackTest {
    static final SafeguardExample H = SafeguardExample.start();
    static final List<ClientIntegrityViolationEvent> EV = new ArrayList<>();
    /**
     * E is the single entry reported in every answer made by answer.
     */
    static final Entry E = new Entry("", "x", "");
    static { MinecraftForge.EVENT_BUS.register(NonceAndPackTest.class); }

    @SubscribeEvent
    public static void on(ClientIntegrityViolationEvent e) { EV.add(e); }

    /**
     * All players connect from one address, and the boolean is passed straight to connect.
     */
    static ServerPlayer on(String n, boolean c) { return H.connect(n, "10.0.0.2", c); }

    /**
     * A player counts as gone only when a disconnect reason is set and the player is no longer on
     * the server's list.
     */
    static boolean gone(ServerPlayer p) { return p.f_8906_.disconnectReason != null && !H.server.m_6846_().m_11314_().contains(p); }

    /**
     * Returns null when the player has no pending challenge.
     */
    static NonceChallengeManager.Challenge ch(ServerPlayer p) { return NonceChallengeManager.getChallenge(p.m_142081_()); }

    static void answer(ServerPlayer p, String nonce) {
        ModListPacket.handle(new ModListPacket(nonce, List.of(E)), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, p));
        // The handler queues its work on the server, so the pending tasks are run here for its
        // effect to be visible.
        H.server.runPendingTasks();
    }

    @Test // client's answer kicks ("" patterns); kept answer is re-challenged after the interval; late or no answer kicks; bypass skipped
    void nonceChallengeAtLoginAnsweredReissuedAndTimedOut() throws Exception {
        ServerPlayer a = on("NcA", true);
        assertNotNull(ch(a));
        H.tick(1);
        assertTrue(gone(a));
        ServerPlayer w = new ServerPlayer(H.server, H.server.m_129783_(), "NcW", UUID.randomUUID(), "10.0.0.2");
        // The level is set before placement, so it is already in force when the login challenge
        // would be issued.
        w.permissionLevel = 4;
        H.server.m_6846_().placeNewPlayer(w);
        assertNull(ch(w));
        var mods = SafeguardFeatures.allowedMods.get();
        var packs = SafeguardFeatures.allowedResourcePacks.get();
        // One-second timeout and interval, no allowed mods, and a single allowed pack keep the
        // waits short. finally puts back the values used here.
        IntegritySettings.NONCE_TIMEOUT_SECONDS.set(1);
        IntegritySettings.CHALLENGE_INTERVAL_SECONDS.set(1);
        SafeguardFeatures.allowedMods.set(List.of());
        SafeguardFeatures.allowedResourcePacks.set(List.of(""));
        try {
            ServerPlayer b = on("NcB", false), c = on("NcC", false), d = on("NcD", false);
            // The pack nonce for b is issued before b answers and before the sleep.
            String n = ch(b).nonce(), late = ch(d).nonce(), rp = ResourcePackHandler.issueNonce(b);
            answer(b, n);
            assertNull(ch(b));
            // The sleep goes past the one-second timeout, so d's answer arrives late even though
            // it carries the right nonce.
            Thread.sleep(1100);
            answer(d, late);
            assertTrue(gone(d));
            assertFalse(ResourcePackHandler.validateNonce(b, rp));
            // Twenty ticks let c time out and give b a fresh challenge with a different nonce,
            // while w, at level 4, still has none.
            H.tick(20);
            assertTrue(gone(c));
            assertFalse(gone(b) || gone(w));
            assertNotEquals(n, ch(b).nonce());
            assertNull(ch(w));
        } finally {
            SafeguardFeatures.allowedMods.set(mods);
            SafeguardFeatures.allowedResourcePacks.set(packs);
            IntegritySettings.NONCE_TIMEOUT_SECONDS.set(30);
            IntegritySettings.CHALLENGE_INTERVAL_SECONDS.set(300);
            IntegritySettings.NONCE_CHALLENGE.set(false);
            H.tick(1); // drops the 1 s challenges issued to anyone
            IntegritySettings.NONCE_CHALLENGE.set(true);
        }
    }

    @Test // reload -> ClientReloadPacket -> nonce -> ResourcePackPacket: no file pack passes, a reported pack fails the "" hash pattern
    void resourcePackRecheckAfterClientReload() {
        Minecraft mc = Minecraft.m_91087_();
        // Login challenges are off so that only the pack checks can disconnect RpA.
        IntegritySettings.NONCE_CHALLENGE.set(false);
        try {
            ServerPlayer p = on("RpA", true);
            mc.m_91099_().m_10509_(List.of());
            mc.reloadResourcePacks();
            H.tick(1);
            assertFalse(gone(p));
            mc.m_91099_().m_10509_(List.of("file/textures.zip"));
            mc.reloadResourcePacks();
            H.tick(1);
            assertTrue(gone(p));
            String n = ResourcePackHandler.issueNonce(p);
            // A pack nonce works once. A wrong value also uses up the pending nonce, so the
            // correct one fails afterwards.
            assertTrue(ResourcePackHandler.validateNonce(p, n));
            assertFalse(ResourcePackHandler.validateNonce(p, n));
            n = ResourcePackHandler.issueNonce(p);
            assertFalse(ResourcePackHandler.validateNonce(p, "x"));
            assertFalse(ResourcePackHandler.validateNonce(p, n));
        } finally {
            // The client is left with the file pack selected again.
            mc.m_91099_().m_10509_(List.of("file/textures.zip"));
            IntegritySettings.NONCE_CHALLENGE.set(true);
        }
    }

    @Test // wrong nonce kicks; unlisted entries post the event and kick; bypass answers clear; 6th answer per window dropped; none pending kicks
    void modListAnswerBranchesAndRateLimitWindow() throws Exception {
        ServerPlayer x = on("MlX", false), y = on("MlY", false), w = on("MlW", false);
        assertNotNull(ch(x));
        // A wrong nonce disconnects x without posting a violation event.
        answer(x, "bad");
        assertTrue(gone(x) && EV.stream().noneMatch(e -> e.getPlayer() == x));
        answer(y, ch(y).nonce());
        assertTrue(gone(y));
        // The invalid set holds the first field of E.
        assertEquals(Set.of(""), EV.get(EV.size() - 1).getInvalidMods());
        w.permissionLevel = 4;
        // At level 4, five bad answers clear the challenge without a kick.
        for (int i = 0; i < 5; i++) answer(w, "bad");
        assertNull(ch(w));
        w.permissionLevel = 0;
        // This sixth answer in the window is dropped, so w stays connected despite the bad nonce.
        answer(w, "bad");
        assertFalse(gone(w));
        // A reset opens a new window, so the next bad answer is handled; with no challenge left,
        // it disconnects w.
        RateLimiter.reset(w.m_142081_());
        answer(w, "bad");
        assertTrue(gone(w));
        // With key "t", one permit and a 50 ms window, the second call fails, and after 60 ms the
        // window has passed.
        assertTrue(RateLimiter.tryAcquire(w, "t", 1, 50));
        assertFalse(RateLimiter.tryAcquire(w, "t", 1, 50));
        Thread.sleep(60);
        assertTrue(RateLimiter.tryAcquire(w, "t", 1, 50));
    }

    /**
     * Writes a nonce field and then only the raw entry count, so read meets the count check
     * without any entries following.
     */
    static FriendlyByteBuf count(int n) { return new FriendlyByteBuf().m_130072_("", 1).writeInt(n); }

    static FriendlyByteBuf rp(List<Entry> e) {
        FriendlyByteBuf b = new FriendlyByteBuf();
        ResourcePackPacket.write(new ResourcePackPacket("n", e), b);
        return b;
    }

    @Test // entry counts 1024/512, negative count, string lengths; reads lower-case
    void packetsRejectTooManyOrMalformedEntries() {
        List<Entry> big = Collections.nCopies(1025, E);
        // Writing allows at most 1024 mod entries and 512 pack entries; one more throws
        // IllegalStateException, and exactly 512 round-trips.
        assertThrows(IllegalStateException.class, () -> ModListPacket.write(new ModListPacket("", big), new FriendlyByteBuf()));
        assertThrows(IllegalStateException.class, () -> rp(big.subList(0, 513)));
        assertEquals(512, ResourcePackPacket.read(rp(big.subList(0, 512))).entries().size());
        // A negative count, or a count over the limit, is rejected on read with
        // IllegalArgumentException.
        for (FriendlyByteBuf b : List.of(count(-1), count(1025))) assertThrows(IllegalArgumentException.class, () -> ModListPacket.read(b));
        assertThrows(IllegalArgumentException.class, () -> ResourcePackPacket.read(count(513)));
        List<Entry> longId = List.of(new Entry("F".repeat(65), "N", "A"));
        // A 65-character id is refused by the mod-list packet on write, and on read from a buffer
        // written by ResourcePackPacket.
        assertThrows(IllegalArgumentException.class, () -> ModListPacket.write(new ModListPacket("", longId), new FriendlyByteBuf()));
        assertThrows(IllegalArgumentException.class, () -> ModListPacket.read(rp(longId)));
        // The pack packet accepts 65 characters and lower-cases all three fields on read.
        assertEquals(List.of(new Entry("f".repeat(65), "n", "a")), ResourcePackPacket.read(rp(longId)).entries());
    }

    @Test // case-insensitive; exact also needs every allowed entry reported
    void sameEntriesExactVersusSubset() {
        List<String> allowed = List.of("AA", "bb");
        // In subset mode, every reported entry must be allowed, ignoring case, so cc fails. Exact
        // mode also needs every allowed entry to be reported, in any order.
        assertTrue(PlayerListUtil.sameEntries(allowed, List.of("aa"), false));
        assertFalse(PlayerListUtil.sameEntries(allowed, List.of("aa"), true));
        assertTrue(PlayerListUtil.sameEntries(allowed, List.of("BB", "aa"), true));
        assertFalse(PlayerListUtil.sameEntries(allowed, List.of("aa", "cc"), false));
    }
}
