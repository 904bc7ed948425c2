/*
 * Checks client behaviour layered onto the game classes: an attack on a target past reach, the
 * disconnect screen shown for one kind of reason, and packs pinned in the pack selection model.
 * Tests that change the shared client instance put the old player and hit result back in a finally
 * block so later tests start from the same state.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import config.IntegritySettings;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.Test;

class ClientMixinsTest {
    static {
        // Starting the harness in a static block means it is already running before any test
        // method, which the client classes below depend on.
        example.SafeguardExample.start();
    }

    /**
     * The target sits 4.8 blocks away along x. Outside creative, startAttack returns false, yet
     * the player still swings and nothing is recorded as hit. With creative set, the same target
     * counts as a hit.
     */
    @Test
    void clientAttackBeyondReachSwingsAndHitsNothingCreativeReachesFive() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer old = mc.f_91074_, me = new LocalPlayer(null, "t4"), t = new LocalPlayer(null, "t");
        t.m_6034_(4.8, 0, 0);
        mc.f_91074_ = me;
        mc.f_91077_ = new EntityHitResult(t);
        // The attacked list lives on the shared client, so it is cleared here; otherwise hits from
        // other tests would break the isEmpty and List.of(t) checks.
        mc.attacked.clear();
        try {
            assertFalse(mc.startAttack());
            assertTrue(me.f_20911_);
            assertTrue(mc.attacked.isEmpty());
            me.creative = true;
            assertTrue(mc.startAttack());
            assertEquals(List.of(t), mc.attacked);
        } finally {
            // The shared client gets its original player back and its hit result cleared, even
            // when an assertion fails.
            mc.f_91074_ = old;
            mc.f_91077_ = null;
        }
    }

    /**
     * Lays the screen out at 200 by 100 and renders it once. The returned stack records what
     * render drew, in order, so a test can read item 0 as the title.
     */
    static PoseStack show(DisconnectedScreen s) {
        PoseStack p = new PoseStack();
        s.init(200, 100);
        s.render(p, 0, 0, 0);
        return p;
    }

    @Test
    void disconnectScreenAddsDiscordButtonAndRedTitleOnVerificationFailure() {
        Component title = new TextComponent("Lost");
        // With this reason the title is drawn dark red and bold and a second button is added. With
        // the timeout reason on the last line, the original title object is drawn unchanged.
        DisconnectedScreen s = new DisconnectedScreen(null, title, new TranslatableComponent(""));
        PoseStack p = show(s);
        assertEquals(List.of(ChatFormatting.DARK_RED, ChatFormatting.BOLD), ((MutableComponent) p.drawn.get(0)).getStyles());
        Button back = (Button) s.f_169369_.get(0), discord = (Button) s.f_169369_.get(1);
        // The asserted f_93621_ values are 87 for the back button and 63 for the added one, which
        // fixes their layout on the 200 by 100 screen.
        assertEquals(List.of(87, 63), List.of(back.f_93621_, discord.f_93621_));
        discord.m_5691_();
        List<String> uris = Util.m_137581_().openedUris;
        // Only the last opened URI is compared, so URIs opened earlier by other tests on the
        // shared Util object do not matter.
        assertEquals(IntegritySettings.DISCORD_INVITE.get(), uris.get(uris.size() - 1));
        assertSame(title, show(new DisconnectedScreen(null, title, new TranslatableComponent("disconnect.timeout"))).drawn.get(0));
    }

    @Test
    void packScreenPinsProtectedPacksFirstAndLastAndUnmovable() {
        PackRepository r = new PackRepository();
        Pack a = new Pack("file/a", null), p = new Pack("", null), b = new Pack("file/b", null);
        r.available.addAll(List.of(a, p, b));
        // The pack with the empty id is selected between a and b.
        r.m_10509_(List.of("file/a", "", "file/b"));
        PackSelectionModel m = new PackSelectionModel(r);
        // Three selected packs produce four entries, because the protected pack is listed both
        // first and last, as the final assertion shows.
        List<PackSelectionModel.Entry> e = m.getSelected().toList();
        assertEquals(4, e.size());
        assertFalse(e.get(0).canMoveUp() || e.get(0).canMoveDown());
        assertTrue(e.get(2).canMoveDown());
        // Moving entry 2 down does not get past the pinned last entry: after commit the order is
        // still p, a, b, p.
        e.get(2).moveDown();
        m.commit();
        assertEquals(List.of(p, a, b, p), List.copyOf(r.m_10524_()));
    }
}
