// Stand-in for the game's RenderPipelines: the stand-in does not render, so a pipeline is its name.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";
}
