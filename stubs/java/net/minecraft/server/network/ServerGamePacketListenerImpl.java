// Stand-in for the game's server side of a player's connection.
package net.minecraft.server.network;

import com.renretra.seamstrike.port.ServerPlayConnectionEvents;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final MinecraftServer server;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /**
     * This only tells the listeners, whereas the game also closes the connection.
     */
    public void disconnect() {
        for (ServerPlayConnectionEvents.Disconnect l : ServerPlayConnectionEvents.DISCONNECT.all()) {
            l.onPlayDisconnect(this, server);
        }
    }
}
