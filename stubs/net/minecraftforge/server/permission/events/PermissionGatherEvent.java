// Stand-in for Forge's permission node gathering event.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... nodes) { this.nodes.addAll(Arrays.asList(nodes)); }

        public List<PermissionNode<?>> getNodes() { return nodes; }
    }
}
