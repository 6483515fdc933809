// Stand-in for the game's SoundEvents: the stand-in plays no sound, so a sound is its name.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final String WOOD_PLACE = "block.wood.place";
    public static final String ITEM_PICKUP = "entity.item.pickup";
}
