package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for Bukkit's file configuration (the host's part): a configuration that can be saved.
 */
public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    public abstract void save(File file) throws IOException;
}
