// Stand-in for Minecraft's level: chunks of block states and block entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public LevelChunk m_46745_(BlockPos pos) {
        return chunks.computeIfAbsent(((long) (pos.x() >> 4) << 32) ^ (pos.z() >> 4) & 0xFFFFFFFFL, key -> new LevelChunk(this));
    }

    public BlockState m_8055_(BlockPos pos) { return m_46745_(pos).states.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    /**
     * Always drops any block entity at the position, and neither marks the chunk unsaved nor
     * notifies neighbours, unlike Minecraft.
     */
    public void m_46597_(BlockPos pos, BlockState state) {
        m_46745_(pos).states.put(pos, state);
        m_46745_(pos).m_62954_().remove(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) { return m_46745_(pos).m_62954_().get(pos); }

    public void m_151523_(BlockEntity blockEntity) { m_46745_(blockEntity.m_58899_()).m_62954_().put(blockEntity.m_58899_(), blockEntity); }
}
