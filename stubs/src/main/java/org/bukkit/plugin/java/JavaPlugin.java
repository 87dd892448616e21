package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's JavaPlugin (the host's part): the data folder, config.yml, the bundled
 * resources, a logger that prints to the server console, and the enabled state.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Called once by the PluginManager before the plug-in is enabled.
     */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        dataFolder.mkdirs();
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                server.print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Marks the plug-in enabled before onEnable runs, so onEnable may disable it again.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Command getCommand(String name) {
        // The name is looked up exactly as given, where Bukkit lower-cases it first and also tries
        // the label prefixed with the plug-in's name.
        Command command = server.getCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, the bundled config.yml is not set as defaults, so a key missing from the
        // data folder's file gives the getter's own default.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /**
     * Copies a file bundled in the plug-in to the same path under the data folder.
     */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + path + ": it already exists");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + path + ": " + e.getMessage());
        }
    }
}
