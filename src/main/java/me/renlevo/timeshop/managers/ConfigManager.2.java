package me.renlevo.timeshop.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads settings from the plugin's main config. Every getter reads the current config, so values
 * change after load without a restart.
 */
public class ConfigManager {
    private final TimeShop plugin;
    private final Map<UUID, Map<String, Integer>> playerPrices = new HashMap<>();

    public ConfigManager(TimeShop plugin) {
        this.plugin = plugin;
    }

    /**
     * The file is reloaded first so that loadPlayerPrices sees the current contents.
     */
    public void load() {
        plugin.reloadConfig();
        loadPlayerPrices();
    }

    private void loadPlayerPrices() {
        playerPrices.clear();
        if (plugin.getConfig().contains("player-prices")) {
            // Збережені ціни поки не завантажуються
        }
    }

    /**
     * The price grows by increase-per-use for each recorded use and stops at max-price. With the
     * day defaults 1000, 50 and 5000, ten uses give 1500 and eighty uses give 5000. Any type other
     * than "day" takes the night defaults 800, 40 and 4000.
     */
    public int getPrice(String type, UUID uuid) {
        FileConfiguration config = plugin.getConfig();
        String path = type + ".price";

        int base = config.getInt(path + ".base", (type.equals("day") ? 1000 : 800));

        // Dynamic pricing stays on unless the config sets it to false.
        if (!config.getBoolean(path + ".dynamic", true)) {
            return base;
        }

        int increase = config.getInt(path + ".increase-per-use",
                (type.equals("day") ? 50 : 40));
        int max = config.getInt(path + ".max-price",
                (type.equals("day") ? 5000 : 4000));

        int uses = plugin.getStatsManager().getPlayerUses(uuid, type);
        return Math.min(base + uses * increase, max);
    }

    public boolean isWorldDisabled(String world) {
        return plugin.getConfig().getStringList("disabled-worlds").contains(world);
    }

    public boolean isClearMobsEnabled() {
        return plugin.getConfig().getBoolean("clear-mobs.enabled", true);
    }

    public String getClearMobsMode() {
        return plugin.getConfig().getString("clear-mobs.mode", "WORLD");
    }

    public int getClearMobsRadius() {
        return plugin.getConfig().getInt("clear-mobs.radius", 100);
    }

    public List<String> getMobTypes() {
        return plugin.getConfig().getStringList("clear-mobs.types");
    }

    public boolean isVotingEnabled() {
        return plugin.getConfig().getBoolean("voting.enabled", true);
    }

    public int getVotingRequiredPercent() {
        return plugin.getConfig().getInt("voting.required-percent", 60);
    }

    public int getVotingDuration() {
        return plugin.getConfig().getInt("voting.duration", 30);
    }

    public int getVotingCooldown() {
        return plugin.getConfig().getInt("voting.cooldown", 300);
    }

    public int getVotingMinPlayers() {
        return plugin.getConfig().getInt("voting.min-players", 3);
    }

    /**
     * Reads from the main config, not the lang files, and returns an empty string when the key is
     * absent.
     */
    public String getMessage(String lang, String key) {
        return plugin.getConfig().getString(lang + "." + key, "");
    }
}
