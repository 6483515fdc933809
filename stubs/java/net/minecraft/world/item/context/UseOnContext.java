// Stand-in for the game's UseOnContext.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * This is a record here, while the game's class offers getPlayer and getClickedPos.
 */
public record UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
}
