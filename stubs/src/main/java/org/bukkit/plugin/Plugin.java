package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API (the host's part): a loaded plug-in.
 */
public interface Plugin {
    String getName();
}
