// Stand-in for the game's BlockHitResult: a block and the face that was hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this.direction = direction;
        this.pos = pos;
    }

    @Override
    public Type getType() { return Type.BLOCK; }

    public BlockPos getBlockPos() { return pos; }

    public Direction getDirection() { return direction; }
}
