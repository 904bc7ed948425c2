// Stand-in for Minecraft's block: hardness, whether it needs its tool, and its tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float hardness;
    public final boolean requiresTool;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(float hardness, boolean requiresTool, TagKey<Block>... tags) {
        this.hardness = hardness;
        this.requiresTool = requiresTool;
        this.tags = Set.of(tags);
    }

    public BlockState m_49966_() { return defaultState; }
}
