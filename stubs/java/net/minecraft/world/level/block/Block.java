// Stand-in for the game's Block: whether it needs a pickaxe, is a full cube, its light, fluid, tags,
// what it must stand on, and its item.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class Block {
    /** setBlock flags: update neighbours and send the change to clients. */
    public static final int UPDATE_ALL = 3;
    public final boolean needsTool, solid;
    public final int light;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    public FluidState fluid = new FluidState(null);
    /** What the block below must be for this one to stay; null for anything. */
    public Predicate<BlockState> soil;
    private final Item item = new Item();
    private final BlockState defaultState;

    public Block(boolean needsTool, boolean solid, int light, Property<?>... properties) {
        this.needsTool = needsTool;
        this.solid = solid;
        this.light = light;
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> p : properties) values.put(p, p.fallback());
        defaultState = new BlockState(this, values);
    }

    public Block fluid(TagKey<Fluid> tag) {
        fluid = new FluidState(tag);
        return this;
    }

    public Block soil(Predicate<BlockState> soil) {
        this.soil = soil;
        return this;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public Item asItem() { return item; }

    /** Drops the stack as an item entity at the block's centre. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
}
