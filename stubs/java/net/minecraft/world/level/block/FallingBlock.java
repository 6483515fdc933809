// Stand-in for the game's FallingBlock: sand, gravel, concrete powder, anvils, the dragon egg.
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(boolean needsTool) { super(needsTool, true, 0); }
}
