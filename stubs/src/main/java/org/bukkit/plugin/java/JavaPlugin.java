// Stand-in for Bukkit's JavaPlugin, its own description here.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private String name;
    private FileConfiguration config;

    public void setName(String name) {
        this.name = name;
        // Bukkit reads the config on the first getConfig, but here setName reads it at once.
        reloadConfig();
    }

    public String getName() { return name; }

    public JavaPlugin getDescription() { return this; }

    public Server getServer() { return Bukkit.getServer(); }

    public Logger getLogger() { return Logger.getLogger(name); }

    public File getDataFolder() { return new File("plugins", name); }

    public FileConfiguration getConfig() { return config; }

    public void reloadConfig() { config = new FileConfiguration(new File(getDataFolder(), "config.yml")); }

    public void saveConfig() { config.save(); }

    public void onEnable() {}

    public void onDisable() {}
}
