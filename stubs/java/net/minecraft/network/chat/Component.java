// Stand-in for the game's Component: literal text, or a key translated from the en_us.json of each
// mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renretra.seamstrike.port.FabricLoader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component {
    private static Map<String, String> lang;
    private final String text, key;

    private Component(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public static Component literal(String text) { return new Component(text, null); }

    public static Component translatable(String key) { return new Component(null, key); }

    /**
     * The style is ignored, unlike the game's withStyle, which applies it to the text.
     */
    public Component withStyle(ChatFormatting style) { return this; }

    public String getString() { return key == null ? text : lang().getOrDefault(key, key); }

    @SuppressWarnings("unchecked")
    private static Map<String, String> lang() {
        // The table is built once and never rebuilt, unlike the game, which reloads its language
        // with its resources.
        if (lang != null) return lang;
        lang = new HashMap<>();
        for (JsonObject mod : FabricLoader.getInstance().mods()) {
            InputStream in = Component.class.getResourceAsStream(
                    "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (in != null) lang.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        }
        return lang;
    }
}
