package com.renretra.seamstrike.port;

/** The main entrypoint named in fabric.mod.json, started once when the game loads the mod. */
public interface ModInitializer {
    void onInitialize();
}
