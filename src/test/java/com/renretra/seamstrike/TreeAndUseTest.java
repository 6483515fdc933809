/*
 * Checks felling with an axe, replanting from a carried or dropped sapling, right-click tool
 * actions spread over joined blocks, and harvesting ripe crops through Sowback. oak() builds a
 * fixed tree with known counts: 5 logs, a 5×3×5 canopy of 75 less the 2 trunk cells it overlaps,
 * so 73 leaves, plus one persistent and one natural leaf outside it.
 */
package com.renretra.seamstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import org.junit.jupiter.api.Test;

class TreeAndUseTest extends Host {
    final Inventory inventory = player.getInventory();

    /** An oak on dirt, its trunk (0,1..5,0); past its canopy, player-placed leaves and natural ones beyond. */
    void oak() {
        level.blocks.clear();
        fill(-4, 0, -4, 4, 0, 4, Blocks.DIRT);
        fill(-2, 4, -2, 2, 6, 2, Blocks.OAK_LEAVES);
        fill(0, 1, 0, 0, 5, 0, Blocks.OAK_LOG);
        level.setBlockAndUpdate(new BlockPos(3, 5, 0),
                Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
        fill(4, 5, 0, 4, 5, 0, Blocks.OAK_LEAVES);
    }

    @Test
    void fellsTheTreeAndReplants() {
        give(Items.IRON_AXE, 1);
        give(Items.OAK_SAPLING, 1);
        oak();
        fill(6, 1, 6, 6, 3, 6, Blocks.OAK_LOG);
        // A lone column of logs with no leaves falls one block at a time.
        assertEquals(1, strike(6, 1, 6));
        strike(0, 1, 0);
        // The oak's 5 logs and 73 leaves go; 4 remain: the column's last 2 logs, the persistent
        // leaf at (3,5,0) and the natural leaf at (4,5,0).
        assertEquals(4, count(Blocks.OAK_LEAVES) + count(Blocks.OAK_LOG));
        assertEquals(Blocks.OAK_LEAVES, at(4, 5, 0));
        assertEquals(Blocks.OAK_SAPLING, at(0, 1, 0));
        assertEquals(0, inventory.countItem(Items.OAK_SAPLING));
        assertEquals(5, inventory.countItem(Blocks.OAK_LOG.asItem()));
        assertEquals(73, inventory.countItem(Blocks.OAK_LEAVES.asItem()));
    }

    @Test
    void replantsADroppedSaplingFirstAndKeepsTheAxe() {
        ItemStack axe = give(Items.IRON_AXE, 1);
        give(Items.OAK_SAPLING, 1);
        oak();
        // A sapling item beside the trunk is used first, so the carried one stays.
        level.addFreshEntity(new ItemEntity(level, 0.5, 1.5, 1.5, new ItemStack(Items.OAK_SAPLING)));
        // With three uses left only (0,1,0) and (0,2,0) fall, and the sapling goes at (0,1,0).
        axe.setDamageValue(axe.getMaxDamage() - 3);
        strike(0, 1, 0);
        assertEquals(Blocks.AIR, at(0, 2, 0));
        assertEquals(Blocks.OAK_LOG, at(0, 3, 0));
        assertEquals(Blocks.OAK_SAPLING, at(0, 1, 0));
        assertEquals(1, inventory.countItem(Items.OAK_SAPLING));

        // With replant off, the stump spot stays air.
        Seamstrike.config.replant = false;
        oak();
        axe.setDamageValue(0);
        strike(0, 1, 0);
        assertEquals(Blocks.AIR, at(0, 1, 0));
    }

    @Test
    void rightClickWorksTheSeam() {
        fill(-1, 0, -1, 1, 0, 1, Blocks.DIRT);
        fill(1, 0, 1, 1, 0, 1, Blocks.GRASS_BLOCK);
        fill(-1, 1, -1, -1, 1, -1, Blocks.STONE);
        fill(5, 0, 5, 5, 3, 5, Blocks.OAK_LOG);
        give(Items.IRON_HOE, 1);
        // A plain hoe use tills one block.
        use(0, 0, 0, Direction.UP);
        assertEquals(1, count(Blocks.FARMLAND));
        hold(Seamstrike.Shape.SHAPELESS, Direction.UP);
        // Armed, the dirt under stone passes and tills nothing; using (1,0,0) tills the 3×3 less
        // the covered block, 8 counting the earlier one.
        assertEquals(InteractionResult.PASS, use(-1, 0, -1, Direction.UP));
        assertEquals(1, count(Blocks.FARMLAND));
        assertEquals(InteractionResult.SUCCESS, use(1, 0, 0, Direction.UP));
        assertEquals(8, count(Blocks.FARMLAND));

        fill(-1, 0, -1, 1, 0, 1, Blocks.DIRT);
        inventory.selected = 1;
        give(Items.STICK, 1);
        // A stick has no use on dirt, so the result is PASS.
        assertEquals(InteractionResult.PASS, use(0, 0, 0, Direction.UP));
        inventory.selected = 2;
        ItemStack shovel = give(Items.IRON_SHOVEL, 1);
        // Two uses left makes only one path; at full durability the armed use makes 8.
        shovel.setDamageValue(shovel.getMaxDamage() - 2);
        use(0, 0, 0, Direction.UP);
        assertEquals(1, count(Blocks.DIRT_PATH));
        shovel.setDamageValue(0);
        use(1, 0, 0, Direction.UP);
        assertEquals(8, count(Blocks.DIRT_PATH));

        inventory.selected = 3;
        give(Items.IRON_AXE, 1);
        // The axe strips the four joined logs of the column.
        use(5, 0, 5, Direction.NORTH);
        assertEquals(4, count(Blocks.STRIPPED_OAK_LOG));
    }

    @Test
    void harvestsTheRipeFieldThroughSowback() {
        fill(0, 0, 0, 3, 0, 0, Blocks.FARMLAND);
        hold(Seamstrike.Shape.SHAPELESS, Direction.UP);
        // Ages 7,3,3,7 along x: using on (0,1,0) harvests both ripe crops back to age 0, for 2
        // wheat; with cap 1 only (0,1,0) is taken, making 3 in all, and (3,1,0) stays at 7.
        int[] ages = {7, 3, 3, 7};
        for (int max : new int[] {64, 1}) {
            for (int x = 0; x < 4; x++) {
                level.setBlockAndUpdate(new BlockPos(x, 1, 0),
                        Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, ages[x]));
            }
            Seamstrike.config.maxBlocks = max;
            assertEquals(InteractionResult.SUCCESS, use(0, 1, 0, Direction.UP));
            assertEquals(max == 1 ? 3 : 2, inventory.countItem(Blocks.WHEAT.asItem()));
            assertEquals(max == 1 ? 7 : 0, level.getBlockState(new BlockPos(3, 1, 0)).getValue(CropBlock.AGE));
            assertEquals(3, level.getBlockState(new BlockPos(1, 1, 0)).getValue(CropBlock.AGE));
        }
    }
}
