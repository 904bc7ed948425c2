/*
 * Declares the common config spec: a master switch, a switch for each check, the reach limit,
 * nonce challenge timing, item tracking settings and an invite address. Everything is built in one
 * static block, so SPEC and every value handle exist together once the class loads. Values read
 * through get() follow the loaded config file.
 */
package config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common settings, loaded on both sides.
 */
public final class IntegritySettings {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue FAST_BREAK_CHECK;
    public static final ForgeConfigSpec.BooleanValue REACH_CHECK;
    public static final ForgeConfigSpec.DoubleValue MAX_REACH;
    public static final ForgeConfigSpec.BooleanValue NONCE_CHALLENGE;
    public static final ForgeConfigSpec.IntValue NONCE_TIMEOUT_SECONDS;
    public static final ForgeConfigSpec.IntValue CHALLENGE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ITEM_TRACKING_ENABLED;
    public static final ForgeConfigSpec.IntValue ITEM_TRACKING_INTERVAL;
    public static final ForgeConfigSpec.BooleanValue TRACK_CREATIVE_ITEMS;
    public static final ForgeConfigSpec.ConfigValue<String> DISCORD_INVITE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        ENABLED = builder.define("enabled", true);
        FAST_BREAK_CHECK = builder.define("fastBreakCheck", true);
        REACH_CHECK = builder.define("reachCheck", true);
        // Reach is limited to 0 through 64, with 4.5 as the default.
        MAX_REACH = builder.defineInRange("maxReach", 4.5D, 0.0D, 64.0D);
        NONCE_CHALLENGE = builder.define("nonceChallenge", true);
        // Callers multiply by 1000 to get milliseconds, so the default of 30 gives a 30000 ms
        // answer window.
        NONCE_TIMEOUT_SECONDS = builder.defineInRange("nonceTimeoutSeconds", 30, 1, 3600);
        // Ranges from 1 second up to one day, 86400 seconds.
        CHALLENGE_INTERVAL_SECONDS = builder.defineInRange("challengeIntervalSeconds", 300, 1, 86400);
        ITEM_TRACKING_ENABLED = builder.define("itemTrackingEnabled", true);
        // Must be at least 1 and has no upper bound short of Integer.MAX_VALUE.
        ITEM_TRACKING_INTERVAL = builder.defineInRange("itemTrackingInterval", 100, 1, Integer.MAX_VALUE);
        TRACK_CREATIVE_ITEMS = builder.define("trackCreativeItems", true);
        DISCORD_INVITE = builder.define("discordInvite", "https://discord.gg/");
        SPEC = builder.build();
    }
}
