// Stand-in for the game's ServerPlayer: keeps its action-bar messages for a reader.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<String> actionBar = new ArrayList<>();

    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    /**
     * A message with overlay false is dropped here, whereas the game shows it in chat.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) actionBar.add(message.getString());
    }
}
