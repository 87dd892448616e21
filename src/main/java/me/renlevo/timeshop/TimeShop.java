package main.java.me.renlevo.timeshop;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

import unnamed.ConfigManager;
import unnamed.CooldownManager;
import unnamed.LanguageManager;
import unnamed.StatsManager;
import unnamed.VoteManager;

/**
 * The server calls onEnable when the plugin loads and onDisable when it shuts down.
 */
public class TimeShop extends JavaPlugin {

    /**
     * Static, so getEconomy works without a plugin reference; null until assigned.
     */
    private static Economy economy;
    /**
     * Static for the same reason; getInstance returns null until assigned.
     */
    private static TimeShop instance;
    private ConfigManager configManager;
    private CooldownManager cooldownManager;
    private StatsManager statsManager;
    private VoteManager voteManager;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    private boolean setupEconomy() {
    	return false; 
    }

    private void startAutoSave() {
    }

    public static Economy getEconomy() { 
    	return economy; 
    }
    
    public static TimeShop getInstance() { 
    	return instance; 
    }
    
    /**
     * Each getter hands back the held manager itself, not a copy.
     */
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
