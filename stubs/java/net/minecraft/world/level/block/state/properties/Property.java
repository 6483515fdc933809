// Stand-in for the game's block state properties: a name and the default value.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name, T fallback) {
}
