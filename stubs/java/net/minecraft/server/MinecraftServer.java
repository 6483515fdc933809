// Stand-in for the game's server: one level; a tick ages its entities, then tells the tick listeners.
package net.minecraft.server;

import com.renretra.seamstrike.port.ServerTickEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();

    public void tick() {
        for (Entity entity : level.entities) entity.tickCount++;
        for (ServerTickEvents.EndTick l : ServerTickEvents.END_SERVER_TICK.all()) l.onEndTick(this);
    }
}
