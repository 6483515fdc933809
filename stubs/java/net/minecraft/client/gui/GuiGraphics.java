// Stand-in for the game's GuiGraphics: keeps what was drawn, textures by id and text as it reads.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int guiWidth() { return 320; }

    public int guiHeight() { return 240; }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        drawn.add(texture.toString());
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) { drawn.add(text); }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }
}
