// Stand-in for the Bukkit API: a plug-in's life cycle and its config.yml in plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

    private File dataFolder;
    private FileConfiguration config;

    /** Called by the game server when it loads the plug-in, before onLoad. */
    public void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public FileConfiguration getConfig() {
        if (config != null) return config;
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            return config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // With no config.yml in the jar, in is null and Files.copy throws
            // NullPointerException; Bukkit throws IllegalArgumentException naming the missing
            // resource.
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
