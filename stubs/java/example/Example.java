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
import net.minecraft.world.level.Level;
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
        vein(level);
        ServerPlayer player = join(server);
        player.getInventory().add(new ItemStack(Items.IRON_PICKAXE));
        Minecraft mc = Minecraft.getInstance();
        BlockPos aim = new BlockPos(0, 3, 0);
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(aim), Direction.UP, aim, false);
        mc.press(GLFW.GLFW_KEY_5, true);
        mc.tick();

        int before = level.blocks.size();
        player.gameMode.destroyBlock(aim);
        server.tick();
        System.out.println("Blocks broken: " + (before - level.blocks.size()));
        for (Block block : new Block[] {Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.STONE}) {
            System.out.println("Inventory, " + BuiltInRegistries.BLOCK.getKey(block) + ": "
                    + player.getInventory().countItem(block.asItem()));
        }
        System.out.println("HUD drew: " + mc.render().drawn);
    }

    /** Two iron ores and three deepslate iron ores, one joined only diagonally, in a box of stone. */
    public static void vein(Level level) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-3, 0, -3), new BlockPos(3, 6, 3))) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        int[][] ores = {{0, 3, 0}, {1, 3, 0}, {0, 2, 0}, {0, 1, 0}, {2, 4, 1}};
        for (int i = 0; i < ores.length; i++) {
            level.setBlockAndUpdate(new BlockPos(ores[i][0], ores[i][1], ores[i][2]),
                    (i < 2 ? Blocks.IRON_ORE : Blocks.DEEPSLATE_IRON_ORE).defaultBlockState());
        }
    }

    /** A new player, connected to the server and played by the client. */
    public static ServerPlayer join(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server.level);
        Minecraft mc = Minecraft.getInstance();
        mc.player = player;
        mc.level = server.level;
        mc.connection = new ServerGamePacketListenerImpl(server, player);
        return player;
    }
}
