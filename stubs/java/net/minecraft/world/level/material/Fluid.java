// Stand-in for the game's Fluid: here only the type that fluid tags name.
package net.minecraft.world.level.material;

public final class Fluid {
}
