// Stand-in for the game's ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    /**
     * The value argument is dropped here, unlike the game, which keeps the orb's experience.
     */
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, x, y, z);
    }
}
