/*
 * Checks loading of seamstrike.json in the config directory by running the mod's initializer
 * against four file states: missing, partial, empty and malformed. Each call replaces
 * Seamstrike.config, so every assertion reads the latest load. The file is deleted at the end, so
 * the next run starts from a missing file.
 */
package com.renretra.seamstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renretra.seamstrike.port.FabricLoader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
    final Path file = FabricLoader.getInstance().getConfigDir().resolve("seamstrike.json");

    @Test
    void readsWritesBackAndFallsBack() throws Exception {
        // No file: defaults load, maxBlocks 64, and a full file is written back.
        Files.deleteIfExists(file);
        new Seamstrike().onInitialize();
        assertEquals(64, Seamstrike.config.maxBlocks);
        assertTrue(Files.readString(file).contains("\"sneakMinesOres\": true"));

        // A file with only maxBlocks keeps 5, and the write-back fills in the missing keys with
        // defaults.
        Files.writeString(file, "{\"maxBlocks\": 5}");
        new Seamstrike().onInitialize();
        assertEquals(5, Seamstrike.config.maxBlocks);
        assertTrue(Files.readString(file).contains("\"keepDurability\": 1"));

        // An empty file falls back to the default of 64.
        Files.writeString(file, "");
        new Seamstrike().onInitialize();
        assertEquals(64, Seamstrike.config.maxBlocks);

        Files.writeString(file, "{maxBlocks: [");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // System.err is swapped to capture the warning for unparsable JSON; finally restores it
        // even if initialization throws.
        System.setErr(new PrintStream(err));
        try {
            new Seamstrike().onInitialize();
        } finally {
            System.setErr(stderr);
        }
        assertEquals(64, Seamstrike.config.maxBlocks);
        assertTrue(err.toString().contains("[Seamstrike] Using default config"));
        Files.delete(file);
    }
}
