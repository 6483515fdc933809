// Stand-in for the Sowback crop mod: any CropBlock is a plant, ripe at its last age; a harvest drops the
// crop's item and sets it back to its first age.
package com.renretra.sowback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Sowback {
    public static boolean plant(BlockState state) { return state.getBlock() instanceof CropBlock; }

    public static boolean ripe(BlockState state) {
        return plant(state) && state.getValue(CropBlock.AGE) == CropBlock.MAX_AGE;
    }

    public static boolean harvest(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (!ripe(state)) return false;
        Block.popResource(level, pos, new ItemStack(state.getBlock().asItem()));
        level.setBlockAndUpdate(pos, state.setValue(CropBlock.AGE, 0));
        return true;
    }
}
