package com.renretra.seamstrike.client.mixin;

import com.renretra.seamstrike.client.SeamstrikeClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {
    /**
     * Swallows the scroll while the key is held, so the hotbar does not also change.
     */
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void seamstrike$scroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // Cancelling at HEAD skips all normal scroll handling, but only when the scroll changed
        // the shape.
        if (SeamstrikeClient.scroll(horizontal, vertical)) ci.cancel();
    }
}
