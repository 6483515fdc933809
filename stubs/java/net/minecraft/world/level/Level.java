// Stand-in for the game's Level: block states in a map (air where nothing is set), entities in a list,
// sky light 15 where nothing stands above, block light from the strongest emitter less the distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final Random random = new Random();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /** Removes the block; with drop, its item falls there, and an ore also gives an experience orb. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        if (drop) {
            Block.popResource(this, pos, new ItemStack(state.getBlock().asItem()));
            if (state.is(Blocks.ORES)) addFreshEntity(new ExperienceOrb(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1));
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && box.contains(e.getX(), e.getY(), e.getZ())
                && filter.test(e)).toList();
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            return blocks.keySet().stream().anyMatch(p -> p.getX() == pos.getX() && p.getZ() == pos.getZ()
                    && p.getY() > pos.getY()) ? 0 : 15;
        }
        return Math.max(0, blocks.entrySet().stream()
                .mapToInt(e -> e.getValue().getLightEmission() - e.getKey().distManhattan(pos)).max().orElse(0));
    }

    /** The stand-in plays no sound. */
    public void playSound(Object... sound) {
    }

    public Random getRandom() { return random; }
}
