// Stand-in for the game's mouse handler (intermediary name): a scroll asks the hotbar-scroll listeners
// before it moves the selected slot.
package net.minecraft;

import net.fabricmc.fabric.api.event.client.player.ClientHotbarScrollEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;

public class class_312 {
    public void method_1598(long window, double horizontal, double vertical) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Inventory inventory = mc.player.getInventory();
        int to = Math.floorMod(inventory.selected - (int) Math.signum(vertical != 0 ? vertical : horizontal), 9);
        for (ClientHotbarScrollEvents.Allow l : ClientHotbarScrollEvents.ALLOW.all()) {
            if (!l.allowScroll(inventory, inventory.selected, to, horizontal, vertical)) return;
        }
        inventory.selected = to;
    }
}
