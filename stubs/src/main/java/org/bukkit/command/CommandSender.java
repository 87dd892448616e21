package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (the host's part): whoever runs a command.
 */
public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
