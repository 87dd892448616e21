package main.java.me.renlevo.timeshop.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import main.java.me.renlevo.timeshop.utils.MessageUtils;
import me.renlevo.timeshop.TimeShop;

/**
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

        // An empty file loads as an empty configuration, so a first start begins with no stats.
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

    /**
     * Only day and night counts are read back. A missing value loads as 0.
     */
    private void loadStats() {
        if (statsConfig.contains("players")) {
            for (String uuidStr : statsConfig.getConfigurationSection("players").getKeys(false)) {
                UUID uuid = UUID.fromString(uuidStr);
                Map<String, Integer> playerStats = new HashMap<>();

                playerStats.put("day", statsConfig.getInt("players." + uuidStr + ".day"));
                playerStats.put("night", statsConfig.getInt("players." + uuidStr + ".night"));

                stats.put(uuid, playerStats);
            }
        }
    }

    /**
     * The increment stays in memory until saveAll() runs.
     */
    public void addUse(UUID uuid, String command) {
        Map<String, Integer> playerStats = stats.computeIfAbsent(uuid, k -> new HashMap<>());
        playerStats.put(command, playerStats.getOrDefault(command, 0) + 1);
    }

    public int getPlayerUses(UUID uuid, String command) {
        Map<String, Integer> playerStats = stats.get(uuid);
        return playerStats != null ? playerStats.getOrDefault(command, 0) : 0;
    }

    /**
     * Sums over every player loaded or seen since startup, so the cost grows with the number of
     * players.
     */
    public int getTotalUses(String command) {
        int total = 0;
        for (Map<String, Integer> playerStats : stats.values()) {
            total += playerStats.getOrDefault(command, 0);
        }
        return total;
    }

    /**
     * Writes into the config loaded at startup, so keys not held in memory stay in the file
     * unchanged.
     */
    public void saveAll() {
        for (Map.Entry<UUID, Map<String, Integer>> entry : stats.entrySet()) {
            String uuidStr = entry.getKey().toString();
            for (Map.Entry<String, Integer> statEntry : entry.getValue().entrySet()) {
                statsConfig.set("players." + uuidStr + "." + statEntry.getKey(), statEntry.getValue());
            }
        }

        try {
            statsConfig.save(statsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save stats: " + e.getMessage());
        }
    }

    public void showStats(Player player) {
        UUID uuid = player.getUniqueId();

        player.sendMessage(MessageUtils.colorize("&6&l===== Your Statistics ====="));
        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.title")));

        int dayUses = getPlayerUses(uuid, "day");
        int nightUses = getPlayerUses(uuid, "night");
        // The total covers only day and night uses.
        int totalUses = dayUses + nightUses;

        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.day-uses", "uses", String.valueOf(dayUses))));
        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.night-uses", "uses", String.valueOf(nightUses))));
        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.total-uses", "uses", String.valueOf(totalUses))));

        // Глобальная статистика
        int totalDayUses = getTotalUses("day");
        int totalNightUses = getTotalUses("night");

        player.sendMessage(MessageUtils.colorize("&7----------------------------"));
        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.global-day", "uses", String.valueOf(totalDayUses))));
        player.sendMessage(MessageUtils.colorize(plugin.getLanguageManager().getMessage(player, "stats.global-night", "uses", String.valueOf(totalNightUses))));
    }
}
