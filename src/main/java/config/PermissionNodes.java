/*
 * Defines the mod's three boolean permission nodes and checks them through the Forge permission
 * API. Each node's default resolver grants it to a player whose m_20310_ check passes at the
 * node's level: 2 for admin, 4 for bypass and owner.
 */
package config;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

public final class PermissionNodes {

    public static final PermissionNode<Boolean> ADMIN_NODE = operatorNode("admin", 2);
    public static final PermissionNode<Boolean> BYPASS_NODE = operatorNode("bypass", 4);
    public static final PermissionNode<Boolean> OWNER_NODE = operatorNode("owner", 4);

    // By default a node is held by operators of at least the given level.
    private static PermissionNode<Boolean> operatorNode(String name, int level) {
        // A null player is always denied by this default.
        return new PermissionNode<>(Safeguard.MOD_ID, name, PermissionTypes.BOOLEAN,
                (player, playerId) -> player != null && player.m_20310_(level));
    }

    public static boolean hasPermission(ServerPlayer player, PermissionNode<Boolean> node) {
        return PermissionAPI.getPermission(player, node);
    }
}
