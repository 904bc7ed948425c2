/*
 * Declares the server config spec: a self hash, switches for the mod-list and resource-pack
 * checks, and the allow lists of SHA-256 digests. List elements are validated by isHash, so only
 * strings of exactly 64 hex digits are accepted.
 */
package config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server settings: the allowed client mods and resource packs, as SHA-256 hashes of their files.
 */
public final class SafeguardFeatures {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<String> selfHash;
    public static final ForgeConfigSpec.BooleanValue modListEnabled;
    public static final ForgeConfigSpec.BooleanValue resourcePackEnabled;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> allowedMods;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> allowedResourcePacks;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        selfHash = builder.define("selfHash", "");
        modListEnabled = builder.define("modListEnabled", true);
        resourcePackEnabled = builder.define("resourcePackEnabled", true);
        // Both allow lists default to empty.
        allowedMods = builder.defineList("allowedMods", List.of(), SafeguardFeatures::isHash);
        allowedResourcePacks = builder.defineList("allowedResourcePacks", List.of(), SafeguardFeatures::isHash);
        SPEC = builder.build();
    }

    public static boolean isResourcePackEnabled() {
        return resourcePackEnabled.get();
    }

    private static boolean isHash(Object value) {
        // Either letter case passes, e.g. the 64 lower-case digits Digests produces; a
        // 63-character string or a non-String value fails.
        return value instanceof String hash && hash.matches("[0-9a-fA-F]{64}");
    }
}
