// Stand-in for the game's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean isAir() { return block == Blocks.AIR; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    public boolean requiresCorrectToolForDrops() { return block.needsTool; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) values.get(property); }

    /**
     * An absent property is added here, while the game throws.
     */
    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public int getLightEmission() { return block.light; }

    /**
     * Ignores face and position, while the game checks the block's shape on that face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return block.solid; }

    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        return block.soil == null || block.soil.test(level.getBlockState(pos.below()));
    }

    public FluidState getFluidState() { return block.fluid; }
}
