/*
 * Drives the client side of the mod through a simulated client: key presses, scrolls and aimed
 * block hits go in, and the tests read back what the HUD drew, the outline lines in Gizmos, and
 * how many blocks a server strike removes. Each HUD read first advances the client one tick, so it
 * reflects the latest input. The tests rely on Host resetting the config, the aim and the key
 * before each one.
 */
package com.renretra.seamstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest extends Host {
    /** What the HUD draws after a client tick. */
    List<String> hud() {
        // Ticking first lets the HUD catch up with the last press, scroll or aim.
        mc.tick();
        return mc.render().drawn;
    }

    void shape(String name) {
        // Each try ticks through hud() and then scrolls with a third argument of -1; it gives up
        // after nine tries.
        for (int i = 0; i < 9 && !hud().contains(name); i++) mc.mouseHandler.method_1598(0, 0, -1);
    }

    void aim(int x, int y, int z, Direction face) {
        BlockPos pos = new BlockPos(x, y, z);
        // Points the client's crosshair at the block's centre on the given face.
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    @Test
    void keySendsTheHoldAndItsRelease() {
        KeyMapping key = KeyMapping.ALL.get(0);
        // The first key mapping is checked for its name, default key 5 and category.
        assertEquals(List.of("key.seamstrike.vein", GLFW.GLFW_KEY_5, "seamstrike:seamstrike"),
                List.of(key.name, key.key, key.category.id().toString()));
        give(Items.IRON_PICKAXE, 1);
        fill(0, 0, -9, 0, 0, 9, Blocks.STONE);
        // A cap of 3 makes an armed strike on the row take exactly three blocks.
        Seamstrike.config.maxBlocks = 3;
        mc.press(GLFW.GLFW_KEY_5, true);
        shape("Small tunnel");
        aim(0, 0, 9, Direction.SOUTH);
        mc.tick();
        // Key held with Small tunnel chosen: the strike at the row's end takes the capped 3.
        assertEquals(3, strike(0, 0, 9));
        // Only a change is sent, so a release the server got some other way stands.
        ClientPlayNetworking.send(new Seamstrike.Held(false, 0, 0));
        // The key is still down, but its state has not changed, so nothing is resent and the
        // strike takes only its own block.
        mc.tick();
        assertEquals(1, strike(0, 0, 6));
        // Dropping the connection and reconnecting makes the next tick send the held state again,
        // so the following strike takes 3 once more.
        mc.connection = null;
        mc.tick();
        mc.connection = new ServerGamePacketListenerImpl(server, player);
        mc.tick();
        assertEquals(3, strike(0, 0, 5));
        mc.press(GLFW.GLFW_KEY_5, false);
        // Releasing the key sends a release, so the strike takes one block.
        mc.tick();
        assertEquals(1, strike(0, 0, 2));
    }

    @Test
    void scrollPicksTheShapeWhileTheKeyIsHeld() {
        mc.press(GLFW.GLFW_KEY_5, true);
        shape("Shapeless");
        // Index 2 of the HUD is the shape name: from Shapeless, (0,0,1) reaches Corridor and
        // (0,-1,1) then Escape tunnel; (0,-1,0) leaves it, and (0,0,-1) goes back to Shapeless.
        mc.mouseHandler.method_1598(0, 0, 1);
        assertEquals("Corridor", hud().get(2));
        mc.mouseHandler.method_1598(0, -1, 1);
        assertEquals("Escape tunnel", hud().get(2));
        mc.mouseHandler.method_1598(0, -1, 0);
        mc.mouseHandler.method_1598(0, 0, -1);
        assertEquals("Shapeless", hud().get(2));
        // Scrolls while the key is held leave the hotbar slot at 0; after release the same scroll
        // moves the slot to 8.
        assertEquals(0, player.getInventory().selected);
        mc.press(GLFW.GLFW_KEY_5, false);
        mc.mouseHandler.method_1598(0, 0, 1);
        assertEquals(8, player.getInventory().selected);
    }

    @Test
    void selectionIsCountedAndOutlined() {
        give(Items.IRON_PICKAXE, 1);
        mc.press(GLFW.GLFW_KEY_5, true);
        shape("Shapeless");
        fill(0, 0, 0, 0, 0, 0, Blocks.STONE);
        aim(0, 0, 0, Direction.UP);
        // Index 1 of the HUD is the count: one stone gives 1, outlined by 24 lines, 12 of them
        // drawn on top.
        assertEquals("1", hud().get(1));
        assertEquals(24, Gizmos.LINES.size());
        assertEquals(12, Gizmos.LINES.stream().filter(line -> line.alwaysOnTop).count());
        fill(0, 0, 1, 0, 0, 1, Blocks.STONE);
        // A neighbour placed later does not show at once: the count stays 1 for nine more ticks
        // and reads 2 on the tenth, with 32 outline lines.
        for (int tick = 1; tick < 10; tick++) assertEquals("1", hud().get(1));
        assertEquals("2", hud().get(1));
        assertEquals(32, Gizmos.LINES.size());

        // Slot 1 is empty, so the count is 0 and nothing is outlined.
        player.getInventory().selected = 1;
        aim(0, 0, 0, Direction.NORTH);
        assertEquals("0", hud().get(1));
        assertEquals(0, Gizmos.LINES.size());
        // Two young wheat and one ripe wheat on farmland; aiming at the young one at (5,1,0)
        // counts 1.
        fill(5, 0, 0, 7, 0, 0, Blocks.FARMLAND);
        fill(5, 1, 0, 6, 1, 0, Blocks.WHEAT);
        level.setBlockAndUpdate(new BlockPos(7, 1, 0), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        aim(5, 1, 0, Direction.UP);
        assertEquals("1", hud().get(1));
    }

    @Test
    void hudShowsIconCountAndShapeName() {
        // With the key up the HUD draws nothing.
        assertEquals(List.of(), hud());
        mc.press(GLFW.GLFW_KEY_5, true);
        shape("Small square");
        // Icon texture, count and shape name come in that order, and the icon must exist as a
        // class-path resource.
        assertEquals(List.of("seamstrike:textures/gui/vein.png", "0", "Small square"), hud());
        assertNotNull(getClass().getResource("/assets/seamstrike/textures/gui/vein.png"));
    }
}
