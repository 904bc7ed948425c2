// Stand-in for Minecraft's chunk: its block states and block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements ChunkAccess {
    public final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Level level;
    public boolean unsaved;

    public LevelChunk(Level level) { this.level = level; }

    public Level getWorldForge() { return level; }

    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }
}
