/*
 * Keeps a use count per player and command, seeded from stats.yml at construction and written back
 * by saveAll. addUse raises a count, getPlayerUses feeds the dynamic price in
 * ConfigManager.getPrice, and getTotalUses sums the counts across all players. The YAML object
 * loaded at startup is kept and reused by saveAll, so each save writes into that same document.
 */
package me.renlevo.timeshop.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import me.renlevo.timeshop.TimeShop;

/**
 * Counts day and night uses per player. The counts live in memory and reach stats.yml only through
 * saveAll.
 * Counts uses per player and command in memory. They reach stats.yml, under
 * players.<uuid>.<command>, only through saveAll().
 */
public class StatsManager {
    private TimeShop plugin;
    private Map<UUID, Map<String, Integer>> stats = new HashMap<>();
    private File statsFile;
    private FileConfiguration statsConfig;

    public StatsManager(TimeShop plugin) {
        this.plugin = plugin;
        statsFile = new File(plugin.getDataFolder(), "stats.yml");

        // If creating the file fails, the error is only logged and construction still goes on to
        // load the configuration and the stats.
        if (!statsFile.exists()) {
            try {
                statsFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Failed to create stats.yml: " + e.getMessage());
            }
        }

        statsConfig = YamlConfiguration.loadConfiguration(statsFile);
        loadStats();
    }

    private void loadStats() {
        // Load stats from config
        if (statsConfig.contains("players")) {
            // Only the day and night counts are read back, and getInt gives 0 for a missing one,
            // so a player stored with only day uses starts with night at 0. Keys that are not
            // valid UUIDs are logged and skipped.
            for (String uuidStr : statsConfig.getConfigurationSection("players").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    Map<String, Integer> playerStats = new HashMap<>();

                    playerStats.put("day", statsConfig.getInt("players." + uuidStr + ".day"));
                    playerStats.put("night", statsConfig.getInt("players." + uuidStr + ".night"));

                    stats.put(uuid, playerStats);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid UUID in stats: " + uuidStr);
                }
            }
        }
    }

    public void addUse(UUID uuid, String command) {
        // A player with no entry gets a fresh map, so a first use sets the count to 1.
        Map<String, Integer> playerStats = stats.computeIfAbsent(uuid, k -> new HashMap<>());
        playerStats.put(command, playerStats.getOrDefault(command, 0) + 1);
    }

    public int getPlayerUses(UUID uuid, String command) {
        Map<String, Integer> playerStats = stats.get(uuid);
        // Unknown players and unknown commands both count as 0, so getPrice starts a new buyer at
        // the base price.
        return playerStats != null ? playerStats.getOrDefault(command, 0) : 0;
    }

    public int getTotalUses(String command) {
        int total = 0;
        // Sums only the counts held in memory; two players with 3 and 4 day uses give 7.
        for (Map<String, Integer> playerStats : stats.values()) {
            total += playerStats.getOrDefault(command, 0);
        }
        return total;
    }

    public void saveAll() {
        // Each in-memory count is set over the YAML loaded at startup, so keys not held in memory,
        // such as counts for other commands already in the file, stay as they were.
        for (Map.Entry<UUID, Map<String, Integer>> entry : stats.entrySet()) {
            String uuidStr = entry.getKey().toString();
            for (Map.Entry<String, Integer> statEntry : entry.getValue().entrySet()) {
                statsConfig.set("players." + uuidStr + "." + statEntry.getKey(), statEntry.getValue());
            }
        }

        // A failed save is only logged, and the counts stay in memory for the next saveAll.
        try {
            statsConfig.save(statsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save stats: " + e.getMessage());
        }
    }

    /**
     * Sends the player's counts to the sender, who may be the player or an admin asking.
     */
    public void showStats(CommandSender sender, Player player) {
        // A player with no record reads as zero on each line, and the total covers only day and
        // night.
        Map<String, Integer> playerStats = stats.getOrDefault(player.getUniqueId(), new HashMap<>());
        int dayUses = playerStats.getOrDefault("day", 0);
        int nightUses = playerStats.getOrDefault("night", 0);
        int total = dayUses + nightUses;
        // In the asker's language; the console reads English.
        String lang = sender instanceof Player viewer
                ? plugin.getLanguageManager().getPlayerLanguage(viewer) : "en";

        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.title", "player", player.getName()));
        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.day", "count", String.valueOf(dayUses)));
        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.night", "count", String.valueOf(nightUses)));
        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.total", "count", String.valueOf(total)));
        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.global-day", "count", String.valueOf(getTotalUses("day"))));
        sender.sendMessage(plugin.getLanguageManager().getMessage(lang,
                "stats.global-night", "count", String.valueOf(getTotalUses("night"))));
    }
}
