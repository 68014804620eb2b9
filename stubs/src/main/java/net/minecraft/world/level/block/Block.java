// Stand-in for Minecraft's Block: one kind of block, solid or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean solid;
    private final BlockState state;
    /**
     * Each block has one state here, whereas Minecraft builds a state for each property
     * combination.
     */
    public Block(boolean solid) { this.solid = solid; this.state = new BlockState(this); }
    public boolean isSolid() { return solid; }
    public BlockState defaultBlockState() { return state; }
    @Override public String toString() {
        var id = net.minecraft.core.RegistryAccess.BUILTIN.m_175515_(net.minecraft.core.registries.Registries.f_256747_).getKey(this);
        return id == null ? "Block" : id.toString();
    }
}
