// Stand-in for Fabric API's ClientHotbarScrollEvents, on the port's Event: any false keeps the slot.
package net.fabricmc.fabric.api.event.client.player;

import com.renretra.seamstrike.port.Event;

import net.minecraft.world.entity.player.Inventory;

public final class ClientHotbarScrollEvents {
    public static final Event<Allow> ALLOW = new Event<>();

    public interface Allow {
        boolean allowScroll(Inventory inventory, int from, int to, double horizontal, double vertical);
    }
}
