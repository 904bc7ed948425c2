// Stand-in for Forge's permission node: a name and a default resolver.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * The type argument is not kept, unlike Forge, which stores it.
     */
    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() { return nodeName; }

    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }

    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID);
    }
}
