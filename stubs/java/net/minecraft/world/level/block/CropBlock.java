// Stand-in for the game's CropBlock: grows through AGE 0 to 7, on farmland.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age", 0);
    public static final int MAX_AGE = 7;

    public CropBlock() { super(false, false, 0, AGE); }
}
