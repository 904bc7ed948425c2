// Stand-in for Minecraft's block state: tags and the destroy progress per tick from hardness and the held tool.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }

    public float m_60625_(Player player, Level level, BlockPos pos) {
        ItemStack tool = player.m_21205_();
        // Skips Minecraft's enchantment, effect, water and airborne speed changes.
        float speed = tool.m_41720_().m_8102_(tool, this);
        boolean harvestable = !block.requiresTool || speed > 1.0F;
        return speed / block.hardness / (harvestable ? 30.0F : 100.0F);
    }
}
