// Stand-in for Minecraft's chunk access.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public interface ChunkAccess {
    Level getWorldForge();
}
