package me.renlevo.timeshop.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Counts day and night uses per player. The counts live in memory and reach stats.yml only through
 * saveAll.
 */
public class StatsManager {
    private final TimeShop plugin;
    private final Map<UUID, Map<String, Integer>> stats = new HashMap<>();
    private File statsFile;
    private FileConfiguration statsConfig;

    public StatsManager(TimeShop plugin) {
        this.plugin = plugin;
        loadStats();
    }

    private void loadStats() {
        statsFile = new File(plugin.getDataFolder(), "stats.yml");
        if (!statsFile.exists()) {
            try {
                statsFile.createNewFile();
            } catch (IOException e) {
                // On failure, loading still goes on and the manager starts with no counts.
                plugin.getLogger().warning("Failed to create stats.yml");
            }
        }

        statsConfig = YamlConfiguration.loadConfiguration(statsFile);

        // Load stats from config
        for (String uuidString : statsConfig.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                Map<String, Integer> playerStats = new HashMap<>();
                playerStats.put("day", statsConfig.getInt(uuidString + ".day", 0));
                playerStats.put("night", statsConfig.getInt(uuidString + ".night", 0));
                stats.put(uuid, playerStats);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in stats: " + uuidString);
            }
        }
    }

    public void addUse(UUID uuid, String type) {
        // The first use of a type stores 1 and each later use adds 1. These counts also drive
        // dynamic pricing in ConfigManager.getPrice.
        stats.computeIfAbsent(uuid, k -> new HashMap<>()).merge(type, 1, Integer::sum);
    }

    public int getPlayerUses(UUID uuid, String type) {
        Map<String, Integer> playerStats = stats.get(uuid);
        if (playerStats == null) return 0;
        return playerStats.getOrDefault(type, 0);
    }

    public int getTotalUses(String type) {
        int total = 0;
        // Sums only the players loaded from stats.yml or seen since then, e.g. counts of 3 and 4
        // give 7.
        for (Map<String, Integer> playerStats : stats.values()) {
            total += playerStats.getOrDefault(type, 0);
        }
        return total;
    }

    public void saveAll() {
        // Only day and night are written. Players that are in the file but not in memory keep
        // their old entries.
        for (Map.Entry<UUID, Map<String, Integer>> entry : stats.entrySet()) {
            String uuid = entry.getKey().toString();
            statsConfig.set(uuid + ".day", entry.getValue().getOrDefault("day", 0));
            statsConfig.set(uuid + ".night", entry.getValue().getOrDefault("night", 0));
        }

        try {
            statsConfig.save(statsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save statistics!");
        }
    }

    public void showStats(Player player) {
        // The empty map is not stored, so viewing stats adds no entry for the player.
        Map<String, Integer> playerStats = stats.getOrDefault(player.getUniqueId(), new HashMap<>());
        int dayUses = playerStats.getOrDefault("day", 0);
        int nightUses = playerStats.getOrDefault("night", 0);
        int total = dayUses + nightUses;

        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.title", "player", player.getName()));
        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.day", "count", String.valueOf(dayUses)));
        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.night", "count", String.valueOf(nightUses)));
        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.total", "count", String.valueOf(total)));
        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.global-day", "count", String.valueOf(getTotalUses("day"))));
        player.sendMessage(plugin.getLanguageManager().getMessage(player,
                "stats.global-night", "count", String.valueOf(getTotalUses("night"))));
    }
}
