package com.renretra.seamstrike;

import com.renretra.seamstrike.Seamstrike.Shape;

import example.Example;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

/** Starts the mod once per JVM, as the game does; each test gets a new server, world and connected player. */
abstract class Host {
    static {
        Launch.start();
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.level;
    final ServerPlayer player = Example.join(server);
    final Minecraft mc = Minecraft.getInstance();

    Host() {
        Seamstrike.config = new Seamstrike.Config();
        mc.hitResult = null;
        mc.press(GLFW.GLFW_KEY_5, false);
    }

    void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
        }
    }

    long count(Block block) {
        return level.blocks.values().stream().filter(state -> state.is(block)).count();
    }

    Block at(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /** Adds to the inventory and returns the main hand, the first slot. */
    ItemStack give(Item item, int count) {
        player.getInventory().add(new ItemStack(item, count));
        return player.getMainHandItem();
    }

    void hold(Shape shape, Direction face) {
        ClientPlayNetworking.send(new Seamstrike.Held(true, shape.ordinal(), face.get3DDataValue()));
    }

    /** Breaks the block as the player, runs a server tick and returns how many blocks went. */
    int strike(int x, int y, int z) {
        int before = level.blocks.size();
        player.gameMode.destroyBlock(new BlockPos(x, y, z));
        server.tick();
        return before - level.blocks.size();
    }

    InteractionResult use(int x, int y, int z, Direction face) {
        BlockPos pos = new BlockPos(x, y, z);
        return player.gameMode.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /** The example's vein: iron at (0,3,0) and (1,3,0), deepslate iron below and one joined only diagonally. */
    void vein() {
        level.blocks.clear();
        Example.vein(level);
    }
}
