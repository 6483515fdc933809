/*
 * Checks the server half: how the held payload arms and disarms a cut, the shapeless vein break
 * and its limits, sneaking as a second trigger for ores, and where drops go. Payloads go through
 * the client networking path and take effect before the next strike.
 */
package com.renretra.seamstrike;

import static com.renretra.seamstrike.Seamstrike.Shape.SHAPELESS;
import static com.renretra.seamstrike.Seamstrike.Shape.SMALL_TUNNEL;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ServerTest extends Host {
    final Inventory inventory = player.getInventory();

    @Test
    void heldPayloadArmsReleasesAndDrops() {
        fill(0, 0, -9, 0, 0, 9, Blocks.STONE);
        give(Items.IRON_PICKAXE, 1);
        hold(SMALL_TUNNEL, Direction.SOUTH);
        // Armed with Small tunnel facing south, the strike on the stone row at z=0 takes 10.
        assertEquals(10, strike(0, 0, 0));
        ClientPlayNetworking.send(new Seamstrike.Held(false, 0, 0));
        // After the release only the struck block goes.
        assertEquals(1, strike(0, 0, 1));
        // A shape byte past the last wraps round to the start.
        ClientPlayNetworking.send(new Seamstrike.Held(true, Seamstrike.Shape.ALL.length + 1, 2));
        // The wrapped shape with face value 2, north, takes 8 from z=2.
        assertEquals(8, strike(0, 0, 2));
        hold(SHAPELESS, Direction.UP);
        vein();
        // Disconnecting clears the hold, so the armed strike on the vein takes one block.
        mc.connection.disconnect();
        assertEquals(1, strike(0, 3, 0));
    }

    @Test
    void shapelessVeinBreak() {
        ItemStack pickaxe = give(Items.IRON_PICKAXE, 1);
        hold(SHAPELESS, Direction.UP);
        vein();
        // The vein's five ores go, 2 iron and 3 deepslate iron counting the diagonal one; all
        // drops reach the inventory and no stone is taken.
        assertEquals(5, strike(0, 3, 0));
        assertEquals(2, inventory.countItem(Blocks.IRON_ORE.asItem()));
        assertEquals(3, inventory.countItem(Blocks.DEEPSLATE_IRON_ORE.asItem()));
        assertEquals(0, inventory.countItem(Blocks.STONE.asItem()));

        vein();
        Seamstrike.config.maxBlocks = 3;
        assertEquals(3, strike(0, 3, 0));

        vein();
        Seamstrike.config.maxBlocks = 64;
        // Three uses left with keepDurability at its default of 1 gives 2 blocks.
        pickaxe.setDamageValue(pickaxe.getMaxDamage() - 3);
        assertEquals(2, strike(0, 3, 0));

        vein();
        // Empty slot 8 breaks only the struck ore.
        inventory.selected = 8;
        assertEquals(1, strike(0, 3, 0));
    }

    @Test
    void sneakMinesOreVeins() {
        give(Items.IRON_PICKAXE, 1);
        vein();
        // Unarmed and not sneaking, only the struck ore goes.
        assertEquals(1, strike(0, 3, 0));
        player.sneaking = true;
        vein();
        assertEquals(5, strike(0, 3, 0));
        // Sneaking takes the whole vein of 5, while (-1,3,0), outside it, goes alone.
        assertEquals(1, strike(-1, 3, 0));
        Seamstrike.config.sneakMinesOres = false;
        vein();
        assertEquals(1, strike(0, 3, 0));
    }

    @Test
    void dropsGoToThePlayer() {
        give(Items.IRON_PICKAXE, 1);
        hold(SHAPELESS, Direction.UP);
        player.snapTo(10, 20, 10, 0, 0);
        // Left where they fell; moved beside the player with dropsToInventory off, or when the inventory is full.
        for (int run = 0; run < 3; run++) {
            int r = run;
            // Every run expects 10 item entities and no iron ore in the inventory; run 2 first
            // fills it with 35 × 64 sticks, and gathered drops land at (10, 20.25, 10).
            Seamstrike.config.gatherDrops = run > 0;
            Seamstrike.config.dropsToInventory = run != 1;
            if (run == 2) give(Items.STICK, 35 * 64);
            level.entities.clear();
            vein();
            strike(0, 3, 0);
            assertEquals(0, inventory.countItem(Blocks.IRON_ORE.asItem()));
            assertEquals(10, level.entities.stream()
                    .filter(e -> r == 0 ? e.getX() < 5 : e.getX() == 10 && e.getY() == 20.25).count());
        }
    }
}
