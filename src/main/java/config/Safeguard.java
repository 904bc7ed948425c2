/*
 * Entry point built by the mod loader. The constructor registers the common and server config
 * specs, subscribes the check, tracking, nonce, account and command handlers on the Forge event
 * bus, and opens the network channel. The static handlers add the commands when the dispatcher is
 * built and contribute the three permission nodes when nodes are gathered. On logout they drop
 * per-player fast-break and rate-limit state. Because the channel is made here,
 * ClientNetwork.getChannel returns null until a Safeguard instance exists.
 */
package config;

import java.util.UUID;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

import accounts.AccountManager;
import checks.FastBreakChecker;
import checks.ReachChecker;
import commands.SafeguardCommands;
import duplication.TrackingHandler;
import enforcement.NonceChallengeManager;
import network.ClientNetwork;
import network.RateLimiter;

@Mod(Safeguard.MOD_ID)
public class Safeguard {

    public static final String MOD_ID = "safeguard";

    public Safeguard() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, IntegritySettings.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SafeguardFeatures.SPEC);

        // Registering a class subscribes its static @SubscribeEvent methods, while the
        // NonceChallengeManager instance registered below subscribes its instance methods.
        MinecraftForge.EVENT_BUS.register(FastBreakChecker.class);
        MinecraftForge.EVENT_BUS.register(ReachChecker.class);
        MinecraftForge.EVENT_BUS.register(TrackingHandler.class);
        MinecraftForge.EVENT_BUS.register(new NonceChallengeManager());
        MinecraftForge.EVENT_BUS.register(AccountManager.class);
        MinecraftForge.EVENT_BUS.register(Safeguard.class);

        ClientNetwork.INSTANCE.register();
    }

    /**
     * Read on every call, so a change in the loaded config applies at once.
     */
    public static boolean isEnabled() {
        return IntegritySettings.ENABLED.get();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SafeguardCommands.registerAll(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onPermissionNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(PermissionNodes.ADMIN_NODE, PermissionNodes.BYPASS_NODE, PermissionNodes.OWNER_NODE);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only fast-break and rate-limiter state is cleared here; account records and nonce
        // challenges are left as they are.
        UUID playerId = event.getEntity().m_142081_();
        FastBreakChecker.clearPlayer(playerId);
        RateLimiter.reset(playerId);
    }
}
