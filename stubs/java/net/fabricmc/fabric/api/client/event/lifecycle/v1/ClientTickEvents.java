// Stand-in for Fabric API's ClientTickEvents, on the port's Event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import com.renretra.seamstrike.port.Event;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
