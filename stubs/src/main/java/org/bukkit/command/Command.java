package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a plug-in's command as plugin.yml declares it (the host's part): its name, usage
 * and executor.
 */
public class Command {
    private final String name;
    private final String usage;
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public Command(String name, String usage, JavaPlugin plugin) {
        this.name = name;
        this.usage = usage;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
