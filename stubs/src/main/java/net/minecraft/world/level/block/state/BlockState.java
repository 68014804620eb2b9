// Stand-in for Minecraft's BlockState: the state of a placed block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    public Block m_60734_() { return block; }
    public Block getBlock() { return block; }
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.isSolid(); }
    /**
     * Any non-solid block counts as air here, whereas in Minecraft only air blocks do.
     */
    public boolean isAir() { return !block.isSolid(); }
}
