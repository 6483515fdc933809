// Stand-in for the game's LeavesBlock: PERSISTENT is true for leaves a player placed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent", false);

    public LeavesBlock() { super(false, true, 0, PERSISTENT); }
}
