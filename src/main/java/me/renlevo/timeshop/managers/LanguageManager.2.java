package me.renlevo.timeshop.managers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Players' language choices are kept in the main config under player-languages. Message texts come
 * from lang/<code>.yml files in the data folder.
 */
public class LanguageManager {
    private final TimeShop plugin;
    private final Map<UUID, String> playerLanguages = new HashMap<>();
    private final Map<String, YamlConfiguration> languages = new HashMap<>();
    private String defaultLanguage = "en";

    public LanguageManager(TimeShop plugin) {
        this.plugin = plugin;
        loadLanguages();
        loadPlayerLanguages();
    }

    private void loadLanguages() {
        File langFolder = new File(plugin.getDataFolder(), "lang");
        if (!langFolder.exists()) {
            langFolder.mkdirs();
        }

        defaultLanguage = plugin.getConfig().getString("language.default", "en");

        String[] supportedLangs = {"en", "uk", "de", "zh", "es"};
        for (String lang : supportedLangs) {
            File langFile = new File(langFolder, lang + ".yml");
            // A missing file is extracted from the plugin jar. The existence check that follows
            // means only files actually present get loaded.
            if (!langFile.exists()) {
                plugin.saveResource("lang/" + lang + ".yml", false);
            }
            if (langFile.exists()) {
                languages.put(lang, YamlConfiguration.loadConfiguration(langFile));
                plugin.getLogger().info("Loaded language: " + lang);
            }
        }

        // If the configured default language did not load, English is used instead.
        if (!languages.containsKey(defaultLanguage)) {
            defaultLanguage = "en";
            plugin.getLogger().warning("Default language not found, using English!");
        }
    }

    private void loadPlayerLanguages() {
        if (plugin.getConfig().contains("player-languages")) {
            for (String uuidString : plugin.getConfig().getConfigurationSection("player-languages").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(uuidString);
                    String lang = plugin.getConfig().getString("player-languages." + uuidString);
                    // Stored choices for languages that are not loaded are dropped silently.
                    // Invalid UUID keys are logged and skipped.
                    if (languages.containsKey(lang)) {
                        playerLanguages.put(uuid, lang);
                    }
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid UUID in config: " + uuidString);
                }
            }
        }
    }

    public void setPlayerLanguage(Player player, String lang) {
        if (languages.containsKey(lang)) {
            playerLanguages.put(player.getUniqueId(), lang);
            // Each change writes the main config to disk straight away.
            plugin.getConfig().set("player-languages." + player.getUniqueId().toString(), lang);
            plugin.saveConfig();

            String langName = getLanguageName(lang);
            player.sendMessage(getMessage(player, "language.changed", "lang", langName));
        } else {
            player.sendMessage("§cLanguage '" + lang + "' not found! Available: en, uk, de, zh, es");
        }
    }

    public String getPlayerLanguage(Player player) {
        return playerLanguages.getOrDefault(player.getUniqueId(), defaultLanguage);
    }

    public String getMessage(Player player, String key, String... placeholders) {
        String lang = getPlayerLanguage(player);
        return getMessage(lang, key, placeholders);
    }

    /**
     * Unknown languages use the default language's file. Placeholders come in name/value pairs:
     * ("count", "3") replaces {count} with 3. A trailing name without a value is ignored.
     */
    public String getMessage(String lang, String key, String... placeholders) {
        String message = languages.getOrDefault(lang, languages.get(defaultLanguage))
                .getString(key);

        if (message == null) {
            message = "§cMessage not found: " + key;
            plugin.getLogger().warning("Missing message key: " + key + " for language: " + lang);
        }

        for (int i = 0; i < placeholders.length; i += 2) {
            if (i + 1 < placeholders.length) {
                message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
            }
        }

        // Colour codes are converted after substitution, so an & inside a placeholder value also
        // becomes §.
        return message.replace("&", "§");
    }

    /**
     * Unlike getMessage, this applies no placeholders or colour conversion and logs no warning.
     */
    public String getRawMessage(String lang, String key) {
        return languages.getOrDefault(lang, languages.get(defaultLanguage))
                .getString(key, "§cMessage not found: " + key);
    }

    private String getLanguageName(String code) {
        switch (code) {
            case "en": return "English";
            case "uk": return "Українська";
            case "de": return "Deutsch";
            case "zh": return "中文";
            case "es": return "Español";
            default: return code;
        }
    }

    public void reload() {
        // playerLanguages is not cleared, so choices made this session stay and the config entries
        // are laid over them.
        languages.clear();
        loadLanguages();
        loadPlayerLanguages();
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
