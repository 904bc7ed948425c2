/*
 * Tests the running mod end to end through one shared SafeguardExample host. Each test connects
 * new players through p or hit. It drives block breaking through the player's packet handler, or
 * attacks through the event bus. It then asserts on block state, sent packets, disconnect reasons
 * and the events Rec collected. Every new player raises the counter n, which gives it its own
 * name, address and stone column. The event list is shared and is cleared before the step whose
 * event a test reads.
 */
package checks;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action.*;

import java.util.*;
import org.junit.jupiter.api.Test;
import com.dorbetix.safeguard.event.*;
import config.*;
import example.SafeguardExample;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.permission.PermissionAPI;

class ChecksTest {
    /**
     * start() returns the same host to every caller, so server and mod are set up once per JVM.
     */
    static final SafeguardExample H = SafeguardExample.start();
    /**
     * Rec appends only fast-break kicks and reach violations.
     */
    static final List<Event> EV = new ArrayList<>();
    static { MinecraftForge.EVENT_BUS.register(new Rec()); }
    public static class Rec {
        @SubscribeEvent public void on(FastBreakKickEvent e) { EV.add(e); }
        @SubscribeEvent public void on(ReachViolationEvent e) { EV.add(e); }
    }
    static int n;

    /**
     * Makes a new player named p plus the counter, at address 10.0.0.n, holding one of the given
     * item in inventory slot 0.
     */
    static ServerPlayer p(Item tool) {
        ServerPlayer p = H.connect("p" + ++n, "10.0.0." + n, false);
        p.m_150109_().m_6836_(0, new ItemStack(tool, 1));
        return p;
    }

    /**
     * Places stone at column n, sends START then mid, lets the given server ticks and wall-clock
     * milliseconds pass, then sends STOP; it returns true when the stone is still there. Passing
     * START as mid restarts the attempt; ABORT_DESTROY_BLOCK sends an abort before the stop.
     */
    static boolean cancelled(ServerPlayer p, ServerboundPlayerActionPacket.Action mid, int ticks, long ms) throws Exception {
        BlockPos pos = new BlockPos(n, 64, 0);
        p.f_19853_.m_46597_(pos, Blocks.STONE.m_49966_());
        p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(START_DESTROY_BLOCK, pos));
        p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(mid, pos));
        H.tick(ticks);
        Thread.sleep(ms);
        p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(STOP_DESTROY_BLOCK, pos));
        return p.f_19853_.m_8055_(pos).m_60734_() == Blocks.STONE;
    }

    @Test
    void modLoadsConfigsHandlersCommandsChannelAndPermissionNodes() throws Exception {
        // Exactly the two config types are registered, one spec each.
        assertEquals(Set.of(ModConfig.Type.COMMON, ModConfig.Type.SERVER), ModLoadingContext.get().configs.keySet());
        for (Class<?> c : List.of(FastBreakChecker.class, ReachChecker.class, duplication.TrackingHandler.class,
                enforcement.NonceChallengeManager.class, accounts.AccountManager.class, Safeguard.class))
            assertTrue(MinecraftForge.EVENT_BUS.isRegistered(c), c.getName());
        // Non-empty completions for empty input show the command tree was filled during start.
        assertFalse(H.server.m_129892_().m_82094_().getCompletionSuggestions("", H.server.m_129893_()).join().getList().isEmpty());
        assertNotNull(network.ClientNetwork.INSTANCE.getChannel());
        // The nodes must match exactly, in the order Safeguard adds them.
        assertEquals(List.of(PermissionNodes.ADMIN_NODE, PermissionNodes.BYPASS_NODE, PermissionNodes.OWNER_NODE),
                PermissionAPI.getRegisteredNodes());
    }

    // fast, legit (window kept), fast, fast: cancelled and resent, kicked on the third
    @Test
    void fastBreaksAreCancelledResentAndKickOnTheThirdWhileLegitBreaksPass() throws Exception {
        // Trace: an instant break is refused; 6 ticks plus 200 ms breaks the stone; the next
        // instant break is refused without a kick; after clearing events, one more instant break
        // disconnects the player and posts a kick event with a count of 3.
        ServerPlayer p = p(Items.IRON_PICKAXE);
        assertTrue(cancelled(p, START_DESTROY_BLOCK, 0, 0));
        // The last packet sent must be a block update for the same position, which puts the stone
        // back on the client.
        assertEquals(new ClientboundBlockUpdatePacket(p.f_19853_, new BlockPos(n, 64, 0)), p.f_8906_.sent.get(p.f_8906_.sent.size() - 1));
        assertFalse(cancelled(p, START_DESTROY_BLOCK, 6, 200));
        assertTrue(cancelled(p, START_DESTROY_BLOCK, 0, 0));
        assertNull(p.f_8906_.disconnectReason);
        // Cleared just before the kicking break so the kick event sits at index 0.
        EV.clear();
        assertTrue(cancelled(p, START_DESTROY_BLOCK, 0, 0));
        assertNotNull(p.f_8906_.disconnectReason);
        assertEquals(3, ((FastBreakKickEvent) EV.get(0)).getViolationCount());
    }

    // the network thread hands START to the server thread without reading the world; the server judges it
    @Test
    void blockActionsFromTheNetworkThreadAreCheckedOnTheServerThread() throws Exception {
        ServerPlayer p = p(Items.IRON_PICKAXE);
        BlockPos pos = new BlockPos(n, 64, 0);
        p.f_19853_.m_46597_(pos, Blocks.STONE.m_49966_());
        // START comes from a second thread; the handler must reject it there with
        // RunningOnDifferentThreadException rather than block.
        Thread network = new Thread(() -> assertThrows(net.minecraft.server.RunningOnDifferentThreadException.class,
                () -> p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(START_DESTROY_BLOCK, pos))));
        network.start();
        network.join(1000);
        // True only if the second thread was still running a second later, before any tick had
        // run.
        boolean waited = network.isAlive();
        // This tick runs the queued START, so the immediate STOP below is too fast and the stone
        // must stay.
        H.tick(1);
        network.join();
        assertFalse(waited);
        p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(STOP_DESTROY_BLOCK, pos));
        assertEquals(Blocks.STONE, p.f_19853_.m_8055_(pos).m_60734_());
    }

    @Test
    void breaksShortOfTicksOrTimeAreJudgedButWrongToolsAndAbortedAttemptsAreNot() throws Exception {
        // Short on ticks (5 ticks with 200 ms) or short on time (8 ticks with no wait) are
        // refused; an axe on stone and an aborted attempt both end with the stone broken.
        assertTrue(cancelled(p(Items.IRON_PICKAXE), START_DESTROY_BLOCK, 5, 200));
        assertTrue(cancelled(p(Items.IRON_PICKAXE), START_DESTROY_BLOCK, 8, 0));
        assertFalse(cancelled(p(Items.IRON_AXE), START_DESTROY_BLOCK, 0, 0));
        assertFalse(cancelled(p(Items.IRON_PICKAXE), ABORT_DESTROY_BLOCK, 0, 0));
    }

    // a window older than 30 s starts over, so the next flag does not kick
    @Test @SuppressWarnings("unchecked")
    void aFlagAfterAnExpiredWindowStartsANewCount() throws Exception {
        ServerPlayer p = p(Items.IRON_PICKAXE);
        // Reflection seeds the private window map with an entry made from 2 and a time 30 100 ms
        // ago, just past the 30 s window, so the next flag must neither kick nor leave a
        // disconnect reason.
        var f = FastBreakChecker.class.getDeclaredField("breakWindows");
        var c = Class.forName("checks.FastBreakChecker$BreakWindow").getDeclaredConstructors()[0];
        f.setAccessible(true);
        c.setAccessible(true);
        ((Map<UUID, Object>) f.get(null)).put(p.m_142081_(), c.newInstance(2, System.currentTimeMillis() - 30_100));
        assertTrue(cancelled(p, START_DESTROY_BLOCK, 0, 0));
        assertNull(p.f_8906_.disconnectReason);
    }

    /**
     * Connects a new target at (x, 0, 0) and posts an attack from p; the result is whether a
     * handler cancelled it.
     */
    static boolean hit(ServerPlayer p, double x) {
        ServerPlayer t = H.connect("t" + ++n, "", false);
        t.m_6034_(x, 0, 0);
        return MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, t));
    }

    // distance is to the target's box (half width 0.3) inflated by 0.1
    @Test
    void attacksBeyondReachAreCancelledAndReportedCreativeReachesFive() {
        // Per the comment above, the measured distance is x minus 0.4: 4.85 gives 4.45, within
        // 4.5; 4.95 gives 4.55, the reported distance. In creative the limit is 5, so 5.35 gives
        // 4.95 and passes while 5.45 gives 5.05 and is cancelled.
        ServerPlayer p = p(Items.AIR);
        EV.clear();
        assertFalse(hit(p, 4.85));
        assertTrue(EV.isEmpty());
        assertTrue(hit(p, 4.95));
        assertEquals(4.55, ((ReachViolationEvent) EV.get(0)).getDistance(), 1e-6);
        p.creative = true;
        assertFalse(hit(p, 5.35));
        assertTrue(hit(p, 5.45));
    }
}
