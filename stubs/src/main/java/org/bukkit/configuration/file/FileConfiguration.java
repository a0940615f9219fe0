// Stand-in for Bukkit's FileConfiguration and its options, in YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(File file) {
        this.file = file;
        if (!file.exists()) return;
        try (FileReader in = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(in);
            if (read != null) values.putAll(read);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration options() { return this; }

    public void copyDefaults(boolean value) { copyDefaults = value; }

    public Object get(String key) { return values.get(key); }

    public void addDefault(String key, Object value) {
        // A default is dropped unless copyDefaults(true) came first, whereas Bukkit keeps every
        // default and returns it from get.
        if (copyDefaults) values.putIfAbsent(key, value);
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setSplitLines(false);
        try (FileWriter out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
