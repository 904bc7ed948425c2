// The host's part, as Forge and a dedicated server would do it, on the stand-ins in stubs/: it makes the
// server and its level, constructs the mod, posts the start events, connects one client player, runs server
// ticks and prints what the mod did. Tests start the mod through the same class.
package example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.dorbetix.safeguard.event.ClientIntegrityViolationEvent;
import com.dorbetix.safeguard.event.FastBreakKickEvent;
import com.dorbetix.safeguard.event.ItemDuplicationDetectedEvent;
import com.dorbetix.safeguard.event.ReachViolationEvent;

import config.Safeguard;
import config.SafeguardFeatures;
import enforcement.NonceChallengeManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.server.permission.PermissionAPI;
import strings.Digests;

/**
 * One host for the JVM, shared by the example run and the tests, so state such as connected
 * players, accounts and events carries from one user to the next.
 */
public final class SafeguardExample {

    /**
     * Set only inside start() while holding its lock; a second call returns this host, so the
     * mod's handlers are never registered twice on the event bus.
     */
    private static SafeguardExample started;
    public final Path folder;
    public final MinecraftServer server;

    private SafeguardExample(Path folder) throws IOException {
        this.folder = folder;
        server = new MinecraftServer(folder.toFile());
        // The client's mods and resource packs, as files made for this run; the server allows them.
        Path mods = Files.createDirectories(folder.resolve("mods"));
        // The allowed lists hold hashes of these files' contents, so each text written here has to
        // match the text hashed further down.
        ModList.get().addMod(new IModInfo(Safeguard.MOD_ID, "Safeguard", Files.writeString(mods.resolve("safeguard.jar"), "safeguard")));
        ModList.get().addMod(new IModInfo("craftingdead", "CraftingDead", Files.writeString(mods.resolve("craftingdead.jar"), "craftingdead")));
        Minecraft client = Minecraft.m_91087_();
        client.resourcePackDirectory = Files.createDirectories(folder.resolve("resourcepacks")).toFile();
        Files.writeString(folder.resolve("resourcepacks/textures.zip"), "textures");
        client.m_91099_().available.add(new Pack("file/textures.zip", new TextComponent("Textures")));
        client.m_91099_().m_10509_(List.of("file/textures.zip"));
        // Same texts as the files written above; a file with any other bytes would be reported
        // with a hash outside these lists.
        SafeguardFeatures.allowedMods.set(List.of(Digests.hexDigest("safeguard"), Digests.hexDigest("craftingdead")));
        SafeguardFeatures.allowedResourcePacks.set(List.of(Digests.hexDigest("textures")));

        // Constructing the mod registers its configs, handlers and channel, so it has to come
        // before the permission API starts and before the command event is posted. Otherwise no
        // nodes or commands would be registered.
        new Safeguard();
        MinecraftForge.EVENT_BUS.register(new Report());
        PermissionAPI.initializePermissionAPI();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }

    // Starts the server and the mod once per JVM, as the host does.
    public static synchronized SafeguardExample start() {
        try {
            // The temporary folder is created only on the first call; later calls do no file work
            // and cannot throw.
            return started != null ? started : (started = new SafeguardExample(Files.createTempDirectory("safeguard")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Logs a player in; with client set, this JVM's client is the one connected as that player.
    public ServerPlayer connect(String name, String ipAddress, boolean client) {
        // Each connection gets a random UUID, so anything keyed by UUID is never shared between
        // two connections, even with the same name.
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name, UUID.randomUUID(), ipAddress);
        // Only one client exists per JVM; connecting another with client set replaces the player
        // this client answers for.
        if (client) {
            Minecraft minecraft = Minecraft.m_91087_();
            minecraft.connectedAs = player;
            minecraft.f_91073_ = new ClientLevel();
            minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, name);
        }
        // The client fields are set before the player is placed, so a challenge sent on login
        // reaches a client already bound to this player.
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /**
     * Zero or a negative count runs no tick.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    public static class Report {
        @SubscribeEvent
        public void onModEvent(Event event) {
            // Only the mod's four events are printed; everything else on the bus passes without
            // output.
            if (event instanceof ClientIntegrityViolationEvent || event instanceof FastBreakKickEvent
                    || event instanceof ReachViolationEvent || event instanceof ItemDuplicationDetectedEvent) {
                System.out.println("[event] " + event.getClass().getSimpleName());
            }
        }
    }

    public static void main(String[] args) {
        SafeguardExample host = start();
        System.out.println("[host] Safeguard loaded: configs " + net.minecraftforge.fml.ModLoadingContext.get().configs.keySet()
                + ", permission nodes " + PermissionAPI.getRegisteredNodes().stream().map(n -> n.getNodeName()).toList());
        ServerPlayer alice = host.connect("Alice", "203.0.113.7", true);
        NonceChallengeManager.Challenge challenge = NonceChallengeManager.getChallenge(alice.m_142081_());
        System.out.println("[host] Alice connected; nonce challenge sent: " + (challenge != null));
        host.tick(1);
        System.out.println("[host] Alice answered; still connected: " + host.server.m_6846_().m_11314_().contains(alice)
                + (alice.f_8906_.disconnectReason == null ? "" : ", kicked with reason key '"
                + ((net.minecraft.network.chat.TranslatableComponent) alice.f_8906_.disconnectReason).m_131328_() + "'"));
        // An operator holds the bypass node: the next check drops his challenge, and he may look up his held item.
        ServerPlayer bob = host.connect("Bob", "203.0.113.8", false);
        // Level 4 meets the default level of the bypass node.
        bob.permissionLevel = 4;
        bob.m_150109_().m_6836_(0, new ItemStack(Items.DIAMOND, 3));
        host.tick(20);
        host.server.m_129892_().m_82117_(new CommandSourceStack(host.server, bob), "");
        System.out.println("[host] Bob, an operator, still challenged: " + (NonceChallengeManager.getChallenge(bob.m_142081_()) != null)
                + "; held-item lookup: " + bob.messages.stream().map(m -> m.getString()).toList());
    }
}
