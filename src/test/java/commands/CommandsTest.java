/*
 * Runs the mod's commands against the example server, covering item lookups by held item and
 * tracking id, shared-account listing and inventory views, writing the allowed-list file,
 * permission checks, saving screenshot consent and the integrity self-check. All tests share one
 * harness and server. Helper methods make players with a chosen permission level, wrap them as
 * command sources, and read the formatting of the last message, so a test can tell success from
 * error by colour. Some tests run through the server's own dispatcher; others build an empty
 * dispatcher and register just one command in it.
 */
package commands;

import static config.PermissionNodes.*;
import static org.junit.jupiter.api.Assertions.*;

import accounts.AccountManager;
import com.mojang.brigadier.CommandDispatcher;
import config.IntegritySettings;
import config.SafeguardFeatures;
import consent.ScreenshotConsentData;
import duplication.ItemTracking;
import example.SafeguardExample;
import integrity.IntegrityCheck;
import java.nio.file.*;
import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * The harness and server are static and shared, so state left by one test, such as messages or
     * connected players, is visible to the others.
     */
    static final SafeguardExample H = SafeguardExample.start();
    static final MinecraftServer S = H.server;

    static ServerPlayer con(String n, int level) {
        // Every player made here connects from the same address with the flag false; only the
        // permission level differs.
        ServerPlayer p = H.connect(n, "198.51.100.44", false);
        p.permissionLevel = level;
        return p;
    }

    static CommandSourceStack src(ServerPlayer p) { return new CommandSourceStack(S, p); }

    /**
     * Returns the styles of the last message. The cast throws ClassCastException if that message
     * is not a MutableComponent, and an empty list throws on get.
     */
    static List<ChatFormatting> style(List<Component> l) { return ((MutableComponent) l.get(l.size() - 1)).getStyles(); }

    /**
     * An empty dispatcher holds only what a test registers, so the short input strings reach just
     * that command.
     */
    static CommandDispatcher<CommandSourceStack> fresh() { return new CommandDispatcher<>(); }

    @Test
    void uuidLookupShowsHeldItemSightingsAndErrors() throws Exception {
        // in the merged server tree "" is the held-item lookup and "  <id>" the UUID lookup
        ServerPlayer p = con("t4u", 4);
        var d = S.m_129892_().m_82094_();
        // An empty hand makes the held-item lookup return 0 and send a red error.
        assertEquals(0, d.execute("", src(p)));
        assertEquals(List.of(ChatFormatting.RED), style(p.messages));
        // Once two diamonds are in slot 0, the lookup succeeds, and the held stack then carries a
        // tracking id that the next line reads back.
        p.m_150109_().m_6836_(0, new ItemStack(Items.DIAMOND, 2));
        assertEquals(1, d.execute("", src(p)));
        UUID id = ItemTracking.getTrackingId(p.m_21205_()).orElseThrow();
        assertEquals(1, d.execute("  " + id, src(p)));
        List<Component> m = p.messages.subList(1, 8);
        // The seven strings after the first message fix the exact output of the id lookup: name,
        // id and "2 2" twice, then "0 2".
        assertEquals(List.of("diamond", id + "", "2 2", "diamond", id + "", "2 2", "0 2"), m.stream().map(Component::getString).toList());
        // A random id that no stack carries returns 0 and a red message.
        assertEquals(0, d.execute("  " + UUID.randomUUID(), src(p)));
        assertEquals(List.of(ChatFormatting.RED), style(p.messages));
        // A malformed id from the console source also returns 0, and the red error goes to the
        // server log rather than to a player.
        assertEquals(0, d.execute("  x", S.m_129893_()));
        assertEquals(List.of(ChatFormatting.RED), style(S.log));
    }

    @Test
    void accountCommandShowsSharedAccountsAndOpensInventoryView() throws Exception {
        var d = fresh();
        AccountCommand.register(d);
        // the "" literal merges into the player argument, so " x <name>" opens name's view
        ServerPlayer a = H.connect("t4a", "192.0.2.4", false), b = H.connect("t4b", "192.0.2.4", false);
        H.connect("t4c", "192.0.2.5", false);
        a.permissionLevel = 2;
        assertEquals(1, d.execute(" t4b", src(a)));
        assertEquals("safeguard.accounts.shared t4b t4a, t4b", a.messages.get(a.messages.size() - 1).getString());
        ItemStack apple = new ItemStack(Items.APPLE), gem = new ItemStack(Items.DIAMOND);
        // The apple goes to inventory slot 40 and the gem to slot 26 of the m_36327_ container, so
        // each page of the view can be checked against a known slot.
        b.m_150109_().m_6836_(40, apple);
        b.m_36327_().m_6836_(26, gem);
        assertEquals(1, d.execute(" t4c t4b", src(a)));
        // Page 0 of t4b's view is a 90-slot menu. assertSame shows that slot 40 holds the very
        // same apple object.
        assertEquals(90, a.f_36096_.f_38839_.size());
        assertSame(apple, a.f_36096_.f_38839_.get(40).m_7993_());
        // Page 1 shows the second container, where slot 26 appears as menu slot 13. Page 2 and an
        // unknown name both throw IllegalArgumentException.
        AccountManager.openAccount(a, "t4b", 1);
        assertSame(gem, a.f_36096_.f_38839_.get(13).m_7993_());
        assertThrows(IllegalArgumentException.class, () -> AccountManager.openAccount(a, "t4b", 2));
        assertThrows(IllegalArgumentException.class, () -> AccountManager.openAccount(a, "t4nobody", 0));
    }

    @Test
    void listFileCommandWritesAllowedListsAndReportsSuccess() throws Exception {
        var d = fresh();
        ReloadCommand.register(d);
        Path f = S.m_6237_().toPath().resolve(util.ListFiles.LIST_FILE);
        // The file is deleted first so that its content afterwards can only come from the command.
        Files.deleteIfExists(f);
        // A console run of the reload command returns 1 and logs its result in green.
        assertEquals(1, d.execute(" ", S.m_129893_()));
        assertEquals(List.of(ChatFormatting.GREEN), style(S.log));
        String s = Files.readString(f);
        // The file must contain the allowed mods and the allowed packs, each list joined with
        // newlines.
        assertTrue(s.contains(String.join("\n", SafeguardFeatures.allowedMods.get())));
        assertTrue(s.contains(String.join("\n", SafeguardFeatures.allowedResourcePacks.get())));
    }

    @Test
    void permissionConsoleAlwaysPlayersByLevelNothingWhenDisabled() {
        CommandSourceStack c = S.m_129893_(), p = src(con("t4p", 2));
        // The console holds the owner node, and a level-2 player holds the admin node but not the
        // bypass node.
        assertTrue(SafeguardCommands.hasPermission(c, OWNER_NODE));
        assertTrue(SafeguardCommands.hasPermission(p, ADMIN_NODE));
        assertFalse(SafeguardCommands.hasPermission(p, BYPASS_NODE));
        // With ENABLED off, even the console loses the admin node. The setting is shared, so
        // finally switches it back on.
        IntegritySettings.ENABLED.set(false);
        try {
            assertFalse(SafeguardCommands.hasPermission(c, ADMIN_NODE));
        } finally {
            IntegritySettings.ENABLED.set(true);
        }
    }

    @Test
    void screenshotConsentSavedAndReadBack() {
        UUID id = UUID.randomUUID();
        ScreenshotConsentData.get(S).accept(id);
        // After this call chain on the level, a second get still reports the accepted id and
        // rejects a random one.
        S.m_129783_().m_8895_().m_78151_();
        ScreenshotConsentData back = ScreenshotConsentData.get(S);
        assertTrue(back.hasAccepted(id));
        assertFalse(back.hasAccepted(UUID.randomUUID()));
    }

    @Test
    void integritySelfCheckRefuses() {
        // In this setup the self-check fails, and check returns false for both null and an
        // arbitrary string.
        assertFalse(IntegrityCheck.checkSelf());
        assertFalse(IntegrityCheck.check(null));
        assertFalse(IntegrityCheck.check("x"));
    }
}
