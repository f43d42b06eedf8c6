// Stand-in for the Bukkit API: a plug-in's config.yml read with SnakeYAML, the jar's config.yml as its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.defaults = read(defaults);
        try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
            this.values = read(in);
        }
    }

    private static Map<String, Object> read(InputStream in) {
        Map<String, Object> map = in == null ? null : new Yaml().<Map<String, Object>>load(in);
        return map == null ? new HashMap<String, Object>() : map;
    }

    public Options options() {
        return options;
    }

    /**
     * A path is one flat key here, so a dotted path into a nested section finds nothing; Bukkit
     * walks the sections.
     */
    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public static class Options {

        private boolean copyDefaults;

        public boolean copyDefaults() {
            return copyDefaults;
        }
    }
}
