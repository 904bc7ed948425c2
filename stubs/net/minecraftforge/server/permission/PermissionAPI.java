// Stand-in for Forge's permission API: nodes gathered at start, resolved through their default resolver.
package net.minecraftforge.server.permission;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionAPI {
    private static List<PermissionNode<?>> nodes = List.of();

    public static void initializePermissionAPI() {
        PermissionGatherEvent.Nodes event = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(event);
        nodes = List.copyOf(event.getNodes());
    }

    public static List<PermissionNode<?>> getRegisteredNodes() { return nodes; }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!nodes.contains(node)) {
            throw new IllegalStateException("Attempted to query unregistered permission node " + node.getNodeName());
        }
        // Always uses the node's default resolver; Forge asks the active permission handler, which
        // a mod may replace.
        return node.getDefaultResolver().resolve(player, player.m_142081_());
    }
}
