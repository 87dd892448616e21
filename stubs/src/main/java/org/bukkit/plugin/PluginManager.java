package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager (the host's part): loads a plug-in from the plugin.yml on
 * the class path, registers its commands, enables and disables it.
 */
public class PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Creates the plugin.yml main class with the data folder given, its commands registered but not
     * yet enabled.
     */
    public JavaPlugin loadPlugin(File dataFolder) throws ReflectiveOperationException {
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(
                PluginManager.class.getClassLoader().getResourceAsStream("plugin.yml"),
                StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read plugin.yml", e);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description.getString("name"), dataFolder);

        ConfigurationSection commands = description.getConfigurationSection("commands");
        for (String name : commands.getKeys(false)) {
            server.registerCommand(new Command(name,
                    commands.getString(name + ".usage", "/" + name), plugin));
        }
        addPlugin(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Calls onDisable and cancels the plug-in's scheduled tasks.
     */
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin) {
            javaPlugin.setEnabled(false);
        }
        server.getScheduler().cancelTasks(plugin);
    }
}
