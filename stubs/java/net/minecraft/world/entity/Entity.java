// Stand-in for the game's Entity: a position in a level and an age in ticks.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    public int tickCount;
    protected final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;

    public Entity(Level level, double x, double y, double z) {
        this.level = level;
        snapTo(x, y, z, 0, 0);
    }

    public Level level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public UUID getUUID() { return uuid; }

    /**
     * Yaw and pitch are ignored here, whereas the game's snapTo also sets the rotation.
     */
    public void snapTo(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void discard() { level.entities.remove(this); }
}
