/*
 * Holds one shared event whose listeners each receive a single Context object.
 */
package com.renretra.seamstrike.port;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;

public final class WorldRenderEvents {
    public static final Event<Last> LAST = new Event<>();

    public interface Last {
        void onLast(Context context);
    }

    /**
     * Bundles the pose stack, camera and buffer source that a listener draws with.
     */
    public record Context(PoseStack matrixStack, Camera camera, MultiBufferSource consumers) {}
}
