// Stand-in for the game's ServerPlayerGameMode: a player breaks a block or uses an item on one.
package net.minecraft.server.level;

import com.renretra.seamstrike.port.PlayerBlockBreakEvents;
import com.renretra.seamstrike.port.UseBlockCallback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Removes the block, drops it when the tool harvests it, wears the tool by one, then tells the listeners. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        level.destroyBlock(pos, player.hasCorrectToolForDrops(state), player);
        if (!player.hasInfiniteMaterials()) player.getMainHandItem().hurt(1);
        for (PlayerBlockBreakEvents.After l : PlayerBlockBreakEvents.AFTER.all()) {
            l.afterBlockBreak(level, player, pos, state, null);
        }
        return true;
    }

    /** The first listener's answer that is not PASS, else the item's own use. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        for (UseBlockCallback l : UseBlockCallback.EVENT.all()) {
            InteractionResult result = l.interact(player, player.level(), hand, hit);
            if (result != InteractionResult.PASS) return result;
        }
        return player.getMainHandItem().useOn(new UseOnContext(player, hand, hit));
    }
}
