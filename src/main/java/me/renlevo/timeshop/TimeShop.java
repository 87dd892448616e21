/*
 * Starts the plugin: on enable it finds a Vault economy, builds the five managers, binds the five
 * command executors and starts a periodic stats save, and on disable it saves stats once more. The
 * economy and the plugin itself sit in static fields, so command classes, which are built without
 * arguments, reach everything through getEconomy and getInstance. Managers are built only after
 * the economy lookup succeeds, and commands are bound only after every manager exists, so a
 * running executor does not meet a null manager.
 */
package me.renlevo.timeshop;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

import me.renlevo.timeshop.commands.DayCommand;
import me.renlevo.timeshop.commands.LanguageCommand;
import me.renlevo.timeshop.commands.NightCommand;
import me.renlevo.timeshop.commands.TimeShopCommand;
import me.renlevo.timeshop.commands.VoteCommand;
import me.renlevo.timeshop.managers.ConfigManager;
import me.renlevo.timeshop.managers.CooldownManager;
import me.renlevo.timeshop.managers.LanguageManager;
import me.renlevo.timeshop.managers.StatsManager;
import me.renlevo.timeshop.managers.VoteManager;

public class TimeShop extends JavaPlugin {

    private static Economy economy;
    private static TimeShop instance;
    private ConfigManager configManager;
    private CooldownManager cooldownManager;
    private StatsManager statsManager;
    private VoteManager voteManager;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        // Set first, so getInstance returns this plugin from here on, including while the managers
        // below are being built.
        instance = this;
        // Writes the bundled config.yml to the data folder only when none exists yet, and does it
        // before any manager reads settings.
        saveDefaultConfig();

        // On failure nothing below runs: no manager is built and no command is bound.
        if (!setupEconomy()) {
            getLogger().severe("Vault economy not found! Disabling TimeShop.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // getPrice reads the StatsManager, and every message goes through the LanguageManager.
        configManager = new ConfigManager(this);
        cooldownManager = new CooldownManager();
        statsManager = new StatsManager(this);
        voteManager = new VoteManager(this);
        languageManager = new LanguageManager(this);

        getCommand("setday").setExecutor(new DayCommand());
        getCommand("setnight").setExecutor(new NightCommand());
        getCommand("timeshop").setExecutor(new TimeShopCommand());
        getCommand("lang").setExecutor(new LanguageCommand());
        getCommand("vote").setExecutor(new VoteCommand());

        startAutoSave();
        getLogger().info("TimeShop enabled.");
    }

    @Override
    public void onDisable() {
        // Null when the start stopped for want of an economy.
        if (statsManager != null) {
            statsManager.saveAll();
        }
    }

    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        // Vault must be present and some plugin must have registered an Economy provider; load
        // returns null when none is registered, which makes this false.
        economy = getServer().getServicesManager().load(Economy.class);
        return economy != null;
    }

    /**
     * Saves the stats every five minutes (6000 ticks).
     */
    private void startAutoSave() {
        // runTaskTimer runs the save on the main server thread, and the first save comes only
        // after the first 6000-tick delay, not at startup.
        getServer().getScheduler().runTaskTimer(this, () -> statsManager.saveAll(), 6000L, 6000L);
    }

    public static Economy getEconomy() { 
    	return economy; 
    }
    
    public static TimeShop getInstance() { 
    	return instance; 
    }
    
    public ConfigManager getConfigManager() { 
    	return configManager; 
    }
    
    public CooldownManager getCooldownManager() { 
    	return cooldownManager; 
    }
    
    public StatsManager getStatsManager() { 
    	return statsManager; 
    }
    
    public VoteManager getVoteManager() { 
    	return voteManager; 
    }
    
    public LanguageManager getLanguageManager() { 
    	return languageManager; 
    }
}
