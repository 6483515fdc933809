// The start: plays the host's part once. It loads the mods as Fabric Loader would, builds a vein of iron ore
// in stone, connects a player holding an iron pickaxe, holds the key through the client, breaks one ore,
// runs a server tick and prints what came of it.
package example;

import net.fabricmc.loader.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public final class Example {
    public static void main(String[] args) {
        Launch.start();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.level;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-4, 0, -4), new BlockPos(4, 6, 4))) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        int[][] vein = {{0, 3, 0}, {1, 3, 0}, {2, 4, 1}, {0, 2, 0}, {-1, 1, 0}, {-1, 1, 1}};
        for (int i = 0; i < vein.length; i++) {
            level.setBlockAndUpdate(new BlockPos(vein[i][0], vein[i][1], vein[i][2]),
                    (i < 3 ? Blocks.IRON_ORE : Blocks.DEEPSLATE_IRON_ORE).defaultBlockState());
        }
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.5, 7, 0.5, 0, 0);
        player.getInventory().add(new ItemStack(Items.IRON_PICKAXE));

        Minecraft mc = Minecraft.getInstance();
        mc.player = player;
        mc.level = level;
        mc.connection = new ServerGamePacketListenerImpl(server, player);
        BlockPos aim = new BlockPos(0, 3, 0);
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(aim), Direction.UP, aim, false);
        mc.press(GLFW.GLFW_KEY_5, true);
        mc.tick();

        int before = level.blocks.size();
        player.gameMode.destroyBlock(aim);
        server.tick();
        System.out.println("Blocks broken: " + (before - level.blocks.size()));
        for (Block ore : new Block[] {Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.STONE}) {
            System.out.println("In the inventory, " + BuiltInRegistries.BLOCK.getKey(ore) + ": "
                    + player.getInventory().countItem(ore.asItem()));
        }
        System.out.println("Pickaxe damage: " + player.getMainHandItem().getDamageValue());
        System.out.println("HUD drew: " + mc.render().drawn);
    }
}
