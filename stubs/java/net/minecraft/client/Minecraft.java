// Stand-in for the game's client: its player, level, crosshair target and connection; keys pressed by GLFW
// code, the tick, and the GUI render.
package net.minecraft.client;

import com.renretra.seamstrike.port.HudRenderCallback;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_312;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;
    public Level level;
    public HitResult hitResult;
    public ServerGamePacketListenerImpl connection;
    public final Font font = new Font();
    public final class_312 mouseHandler = new class_312();

    public static Minecraft getInstance() { return INSTANCE; }

    public ServerGamePacketListenerImpl getConnection() { return connection; }

    public void press(int key, boolean down) {
        for (KeyMapping mapping : KeyMapping.ALL) if (mapping.key == key) mapping.down = down;
    }

    /** The gizmos of the last tick are dropped before the listeners draw this tick's. */
    public void tick() {
        Gizmos.LINES.clear();
        for (ClientTickEvents.EndTick l : ClientTickEvents.END_CLIENT_TICK.all()) l.onEndTick(this);
    }

    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        for (HudRenderCallback l : HudRenderCallback.EVENT.all()) l.onHudRender(graphics, DeltaTracker.ZERO);
        return graphics;
    }
}
