package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API (the host's part, not TimeShop's): static access to the one running
 * stand-in Server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Replaces an earlier server, unlike Bukkit, which throws when a server is already set.
     */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
