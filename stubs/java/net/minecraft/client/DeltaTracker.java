// Stand-in for the game's DeltaTracker: the stand-in renders whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
