// Stand-in for the game's Player: inventory, facing, sneaking, creative; a pickaxe harvests what needs a tool.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public Direction facing = Direction.NORTH;
    public boolean sneaking, creative;

    public Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }

    /**
     * Any pickaxe counts here, while the game checks the tool's tier against the block.
     */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().is(ItemTags.PICKAXES);
    }

    public boolean isShiftKeyDown() { return sneaking; }

    public Direction getDirection() { return facing; }

    public boolean hasInfiniteMaterials() { return creative; }
}
