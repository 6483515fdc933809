/*
 * Holds the end-of-tick event, whose listeners each receive the running server.
 */
package com.renretra.seamstrike.port;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>();

    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
