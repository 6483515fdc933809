// Stand-in for the game's BlockEntity: the stand-in blocks have none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
