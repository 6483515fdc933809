// Stand-in for the game's FluidState: the fluid tag of a water or lava block, null for none.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<Fluid> tag) {
    public boolean is(TagKey<Fluid> other) { return other.equals(tag); }
}
