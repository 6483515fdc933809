/*
 * Checks how many blocks each held shape cuts and which blocks a cut leaves in place, using Host
 * to build the world, send the held shape and strike. A count is the drop in the world's block map
 * across one strike and server tick. The tests raise and lower maxBlocks, tool damage and the
 * hotbar slot to show each limit.
 */
package com.renretra.seamstrike;

import static com.renretra.seamstrike.Seamstrike.Shape.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CutTest extends Host {
    @Test
    void eightShapesCutIntoTheFace() {
        ItemStack pickaxe = give(Items.IRON_PICKAXE, 1);
        // Expected counts for a 17 by 17 by 17 stone block struck at (0,6,0) facing south with an
        // iron pickaxe; Shapeless stops at the default cap of 64.
        Map<Seamstrike.Shape, Integer> counts = Map.of(SHAPELESS, 64, SMALL_TUNNEL, 17, WALKING_TUNNEL, 34,
                SMALL_SQUARE, 9, LARGE_SQUARE, 25, LARGE_TUNNEL, 63, MINING_TUNNEL, 21, ESCAPE_TUNNEL, 33,
                CORRIDOR, 60);
        for (Seamstrike.Shape shape : Seamstrike.Shape.ALL) {
            level.blocks.clear();
            fill(-8, 0, -16, 8, 16, 0, Blocks.STONE);
            // Damage is reset every round so durability never limits a cut.
            pickaxe.setDamageValue(0);
            hold(shape, Direction.SOUTH);
            assertEquals(counts.get(shape), strike(0, 6, 0), shape.name());
        }
    }

    void row(int x, Block... blocks) {
        // Lays the blocks one per cell from z=0 towards negative z.
        for (int i = 0; i < blocks.length; i++) fill(x, 0, -i, x, 0, -i, blocks[i]);
    }

    @Test
    void shapedCutsTakeRelatedBlocks() {
        give(Items.IRON_PICKAXE, 1);
        for (Seamstrike.Shape shape : List.of(SMALL_TUNNEL, SHAPELESS)) {
            level.blocks.clear();
            row(0, Blocks.STONE, Blocks.GRANITE, Blocks.DEEPSLATE);
            row(5, Blocks.WHITE_CONCRETE, Blocks.RED_CONCRETE, Blocks.WHITE_CONCRETE_POWDER, Blocks.RED_CONCRETE_POWDER);
            hold(shape, Direction.SOUTH);
            // Small tunnel takes stone, granite and deepslate together (3), both concretes
            // together (2) and both powders together (2), but not concrete with powder; Shapeless
            // takes just the struck block each time.
            int merged = shape == SMALL_TUNNEL ? 1 : 0;
            assertEquals(1 + 2 * merged, strike(0, 0, 0));
            assertEquals(1 + merged, strike(5, 0, 0));
            assertEquals(1 + merged, strike(5, 0, -2));
        }
    }

    /** A dirt tunnel with two coal ores beside it; returns how many blocks the cut took. */
    int dirtBesideCoal() {
        level.blocks.clear();
        fill(0, 0, -5, 0, 0, 0, Blocks.DIRT);
        // Two coal ores sit beside the tunnel at z=-2, x=1 and 2.
        fill(1, 0, -2, 2, 0, -2, Blocks.COAL_ORE);
        hold(SMALL_TUNNEL, Direction.SOUTH);
        return strike(0, 0, 0);
    }

    @Test
    void oreInTheWalls() {
        give(Items.IRON_PICKAXE, 1);
        // Six dirt plus two ores gives 8; a cap of 7 stops one short; empty slot 8 gives 6.
        assertEquals(8, dirtBesideCoal());
        Seamstrike.config.maxBlocks = 7;
        assertEquals(7, dirtBesideCoal());
        player.getInventory().selected = 8;
        assertEquals(6, dirtBesideCoal());
    }

    @Test
    void fallingBlocksAboveTheCutAreCleared() {
        give(Items.IRON_PICKAXE, 1);
        fill(0, 0, -5, 0, 0, 0, Blocks.STONE);
        fill(0, 1, -1, 0, 2, -1, Blocks.GRAVEL);
        fill(0, 1, -3, 0, 1, -3, Blocks.SAND);
        fill(0, 1, -4, 0, 1, -4, Blocks.ANVIL);
        hold(SMALL_TUNNEL, Direction.SOUTH);
        // Six stone, two gravel and one sand make 9; the anvil stays where it was.
        assertEquals(9, strike(0, 0, 0));
        assertEquals(Blocks.ANVIL, at(0, 1, -4));
    }

    /** A roofed stone tunnel, 21 long; returns the torches set in it. */
    int tunnel() {
        level.blocks.clear();
        // The stone encloses the cut on every side, so the tunnel is dark.
        fill(-1, -1, -20, 1, 2, 0, Blocks.STONE);
        hold(SMALL_TUNNEL, Direction.SOUTH);
        strike(0, 0, 0);
        return (int) count(Blocks.TORCH);
    }

    @Test
    void torchesInDarkTunnels() {
        give(Items.IRON_PICKAXE, 1);
        // No torches means none are set; two torches go at z=0 and z=-7 and are used up; in
        // creative, 3 are set with none in the inventory.
        assertEquals(0, tunnel());
        give(Items.TORCH, 2);
        assertEquals(2, tunnel());
        assertEquals(Blocks.TORCH, at(0, 0, 0));
        assertEquals(Blocks.TORCH, at(0, 0, -7));
        assertEquals(0, player.getInventory().countItem(Items.TORCH));
        player.creative = true;
        assertEquals(3, tunnel());
        level.blocks.clear();
        fill(-1, -1, -3, 1, 2, 0, Blocks.STONE);
        // A shroomlight near the short tunnel means no torch is set at the struck spot.
        fill(5, 2, -2, 5, 2, -2, Blocks.SHROOMLIGHT);
        strike(0, 0, 0);
        assertEquals(Blocks.AIR, at(0, 0, 0));
    }

    @Test
    void guardLeavesBlocksHoldingBackLavaOrWater() {
        give(Items.IRON_PICKAXE, 1);
        fill(0, 0, -5, 0, 0, 0, Blocks.STONE);
        fill(1, 0, -2, 1, 0, -2, Blocks.LAVA);
        fill(-1, 0, -4, -1, 0, -4, Blocks.WATER);
        hold(SMALL_TUNNEL, Direction.SOUTH);
        // Lava beside z=-2 and water beside z=-4 keep those two stones, so 4 of 6 go and the
        // action bar names 2.
        assertEquals(4, strike(0, 0, 0));
        assertEquals(List.of("Guard: left 2 blocks holding back lava or water"), player.actionBar);

        fill(0, 0, -5, 0, 0, 0, Blocks.STONE);
        fill(0, 1, 0, 0, 1, 0, Blocks.WATER);
        // After refilling, with water above the struck block, 5 of 6 go, (0,0,-2) stays, and the
        // second message names 1.
        assertEquals(5, strike(0, 0, 0));
        assertEquals(Blocks.STONE, at(0, 0, -2));
        assertEquals("Guard: left 1 block holding back lava or water", player.actionBar.get(1));
    }
}
