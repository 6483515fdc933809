/*
 * Reads every fabric.mod.json resource visible to this class's loader, parses each into a JSON
 * object, and answers mod lookups from that list; it also gives the config directory, creating it
 * when missing. One shared instance serves all callers. Nothing is cached, so each mods() or
 * isModLoaded call reads the class path again.
 */
package com.renretra.seamstrike.port;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The mods on the class path, each known by its fabric.mod.json, and where their config lives. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Every fabric.mod.json on the class path, parsed. */
    public List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            // getResources returns every match on the class path, not just the first, so each mod
            // adds its own file; a file whose top level is not a JSON object makes getAsJsonObject
            // throw.
            for (URL url : Collections.list(
                    FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public boolean isModLoaded(String id) {
        // A parsed mod without an id makes get return null and this call throw.
        return mods().stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    /** config/ under the working directory, made when missing. */
    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            // createDirectories also succeeds when the directory already exists, so repeated calls
            // return the same path.
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
