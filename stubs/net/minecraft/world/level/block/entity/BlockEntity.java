// Stand-in for Minecraft's block entity (with Forge's capabilities).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    private final BlockPos pos;

    /**
     * The state is ignored here; Minecraft's block entity stores it.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.pos = pos; }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return pos; }
}
