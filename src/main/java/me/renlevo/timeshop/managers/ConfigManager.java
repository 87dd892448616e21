package me.renlevo.timeshop.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

import me.renlevo.timeshop.TimeShop;

/**
 * Per-player prices are cached by load(). Every other getter reads the live plugin config on each
 * call.
 */
public class ConfigManager {
    private TimeShop plugin;
    private Map<UUID, Map<String, Integer>> playerPrices = new HashMap<>();

    public ConfigManager(TimeShop plugin) {
        this.plugin = plugin;
        load();
    }

    /**
     * Re-reads the per-player prices from the current config. Other settings need no reload
     * because they are read on demand.
     * The file is reloaded first so that loadPlayerPrices sees the current contents.
     */
    public void load() {
        plugin.reloadConfig();
        loadPlayerPrices();
    }

    /**
     * Expects prices.players.<uuid>.<command>.price. Each key under prices.players must parse as a
     * UUID, or UUID.fromString throws. A command without a price entry reads as 0.
     */
    private void loadPlayerPrices() {
        playerPrices.clear();
        ConfigurationSection pricesSection = plugin.getConfig().getConfigurationSection("prices.players");
        if (pricesSection != null) {
            for (String uuidStr : pricesSection.getKeys(false)) {
                UUID uuid = UUID.fromString(uuidStr);
                Map<String, Integer> playerPrice = new HashMap<>();

                ConfigurationSection playerSection = pricesSection.getConfigurationSection(uuidStr);
                if (playerSection != null) {
                    for (String command : playerSection.getKeys(false)) {
                        int price = playerSection.getInt(command + ".price");
                        playerPrice.put(command, price);
                    }
                }

                playerPrices.put(uuid, playerPrice);
            }
        }
    }

    /**
     * Order of precedence: free mode gives 0, then a per-player price, then
     * the dynamic price below. Free mode applies only when both the global switch and
     * mode-<command>.enabled are on.
     *
     * The price grows by increase-per-use for each recorded use and stops at max-price. With the
     * day defaults 1000, 50 and 5000, ten uses give 1500 and eighty uses give 5000. Any type other
     * than "day" takes the night defaults 800, 40 and 4000.
     */
    public int getPrice(String command, UUID uuid) {
        if (plugin.getConfig().getBoolean("settings.free-mode.enabled", false) &&
                plugin.getConfig().getBoolean("settings.free-mode.mode-" + command + ".enabled", false)) {
            return 0;
        }

        Map<String, Integer> playerPrice = playerPrices.get(uuid);
        if (playerPrice != null && playerPrice.containsKey(command)) {
            return playerPrice.get(command);
        }

        FileConfiguration config = plugin.getConfig();
        String path = command + ".price";

        int base = config.getInt(path + ".base", (command.equals("day") ? 1000 : 800));

        // Dynamic pricing stays on unless the config sets it to false.
        if (!config.getBoolean(path + ".dynamic", true)) {
            return base;
        }

        int increase = config.getInt(path + ".increase-per-use",
                (command.equals("day") ? 50 : 40));
        int max = config.getInt(path + ".max-price",
                (command.equals("day") ? 5000 : 4000));

        int uses = plugin.getStatsManager().getPlayerUses(uuid, command);
        return Math.min(base + uses * increase, max);
    }

    public boolean isWorldDisabled(String worldName) {
        List<String> disabledWorlds = plugin.getConfig().getStringList("settings.disabled-worlds");
        return disabledWorlds.contains(worldName);
    }

    public boolean isClearMobsEnabled() {
        return plugin.getConfig().getBoolean("settings.clear-mobs.enabled", true);
    }

    public String getClearMobsMode() {
        return plugin.getConfig().getString("settings.clear-mobs.mode", "hostile");
    }

    /**
     * Used as the half-width of the entity search box in ClearMobsManager.
     */
    public int getClearMobsRadius() {
        return plugin.getConfig().getInt("settings.clear-mobs.radius", 100);
    }

    public List<String> getMobTypes() {
        return plugin.getConfig().getStringList("settings.clear-mobs.mob-types");
    }

    public boolean isVotingEnabled() {
        return plugin.getConfig().getBoolean("settings.voting.enabled", true);
    }

    public int getVotingRequiredPercent() {
        return plugin.getConfig().getInt("settings.voting.required-votes-percent", 60);
    }

    public int getVotingDuration() {
        return plugin.getConfig().getInt("settings.voting.duration", 30);
    }

    public int getVotingCooldown() {
        return plugin.getConfig().getInt("settings.voting.cooldown", 5);
    }

    public int getVotingMinPlayers() {
        return plugin.getConfig().getInt("settings.voting.minimum-players", 2);
    }

    public String getMessage(String language, String path) {
        return plugin.getLanguageManager().getMessage(language, path);
    }
}
