package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server (the host, not rebuilt): worlds, online players, registered
 * commands, the scheduler, the plug-in and services managers, and a console that prints every
 * message, broadcast and log line, colour codes stripped, to one stream.
 */
public class Server {
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out) {
        this.out = out;
    }

    public void print(String line) {
        out.println(line.replaceAll("§[0-9a-fk-orA-FK-OR]", ""));
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public Player getPlayer(String name) {
        // Only an exact name matches here, ignoring case, where Bukkit's getPlayer also accepts a
        // unique prefix of an online player's name.
        return players.get(name.toLowerCase());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void registerCommand(Command command) {
        commands.put(command.getName(), command);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Runs a command line such as "timeshop stats Alex" (no leading slash) for the sender. A false
     * return from the executor sends the command's usage, as Bukkit does.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        // Unlike Bukkit, this stub checks no command permission, knows no aliases and returns
        // nothing, where Bukkit returns whether a command was found.
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.getPlugin().isEnabled() || command.getExecutor() == null) {
            sender.sendMessage("Cannot execute command '" + words[0] + "' in plugin "
                    + command.getPlugin().getName() + " - plugin is disabled.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }
}
