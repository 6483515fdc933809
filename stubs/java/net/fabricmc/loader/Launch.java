// Stand-in for Fabric Loader's start: finds every fabric.mod.json on the class path and starts their main,
// then their client entrypoints, once per JVM.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renretra.seamstrike.port.FabricLoader;
import com.renretra.seamstrike.port.ModInitializer;

import net.fabricmc.api.ClientModInitializer;

public final class Launch {
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        started = true;
        for (String side : new String[] {"main", "client"}) {
            for (JsonObject mod : FabricLoader.getInstance().mods()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(side)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                    Object entrypoint;
                    try {
                        // Each name must be a class with a no-argument constructor, whereas Fabric
                        // Loader also accepts a reference to a static method or field.
                        entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot start " + name, e);
                    }
                    if (entrypoint instanceof ModInitializer main) main.onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }
}
