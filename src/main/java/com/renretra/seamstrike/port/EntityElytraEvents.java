/*
 * Lets registered listeners decide whether a living entity flies with a custom elytra.
 */
package com.renretra.seamstrike.port;

public final class EntityElytraEvents {
    public static final Event<Custom> CUSTOM = new Event<>();

    /**
     * Stops at the first listener that returns true; with no listeners, or none agreeing, it
     * returns false.
     */
    public static boolean custom(net.minecraft.world.entity.LivingEntity entity, boolean tick) {
        for (Custom l : CUSTOM.all()) {
            if (l.useCustomElytra(entity, tick)) return true;
        }
        return false;
    }

    public interface Custom {
        boolean useCustomElytra(net.minecraft.world.entity.LivingEntity entity, boolean tick);
    }
}
