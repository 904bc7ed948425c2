package strings;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.server.ServerLifecycleHooks;

import config.PermissionNodes;

public final class PlayerListUtil {

    // An online player holding the bypass node skips the client checks.
    public static boolean isWhitelisted(UUID playerId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server, or with the player offline, the result is false.
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(playerId);
        return player != null && PermissionNodes.hasPermission(player, PermissionNodes.BYPASS_NODE);
    }

    // Mods the server itself has loaded are not judged.
    public static boolean isReserved(String id) {
        return ModList.get().isLoaded(id);
    }

    // Every reported entry is allowed and, when exact, every allowed entry was reported; case is ignored.
    public static boolean sameEntries(Collection<? extends String> allowed, Collection<? extends String> reported, boolean exact) {
        // The sets drop duplicates. E.g. allowed {a, b} and reported {A}: true when not exact,
        // false when exact.
        Set<String> allowedSet = allowed.stream().map(String::toLowerCase).collect(Collectors.toSet());
        Set<String> reportedSet = reported.stream().map(String::toLowerCase).collect(Collectors.toSet());
        return allowedSet.containsAll(reportedSet) && (!exact || reportedSet.containsAll(allowedSet));
    }

    public static String joinSorted(Set<String> entries) {
        // Sorting keeps the output the same whatever the set's order.
        return entries.stream().sorted().collect(Collectors.joining(", "));
    }
}
