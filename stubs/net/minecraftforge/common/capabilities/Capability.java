// Stand-in for Forge's capability key.
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {
}
