// Stand-in for the game's Component: literal text, or a key translated from the en_us.json of each
// mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renretra.seamstrike.port.FabricLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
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

    public Component withStyle(ChatFormatting style) { return this; }

    public String getString() { return key == null ? text : lang().getOrDefault(key, key); }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        try {
            for (JsonObject mod : FabricLoader.getInstance().mods()) {
                String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                for (URL url : Collections.list(Component.class.getClassLoader().getResources(path))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        lang.putAll(new Gson().fromJson(reader, Map.class));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lang;
    }
}
