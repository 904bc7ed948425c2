// Stand-in for Forge's permission value type.
package net.minecraftforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken) {
}
