/*
 * Declares a listener given GUI graphics and a delta tracker, plus its shared event.
 */
package com.renretra.seamstrike.port;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>();

    void onHudRender(net.minecraft.client.gui.GuiGraphics drawContext, net.minecraft.client.DeltaTracker tickCounter);
}
