/*
 * Holds the event whose listeners each get a closed play connection's handler and the server,
 * registered and phase-ordered through Event.
 */
package com.renretra.seamstrike.port;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
