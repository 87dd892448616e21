package me.renlevo.timeshop.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import me.renlevo.timeshop.utils.MessageUtils;
import me.renlevo.timeshop.TimeShop;

/**
 * Holds the loaded language files and each player's chosen language. Choices persist in
 * player-data.yml under languages.<uuid>.
 */
public class LanguageManager {
    private TimeShop plugin;
    private Map<UUID, String> playerLanguages = new HashMap<>();
    private Map<String, YamlConfiguration> languages = new HashMap<>();
    private String defaultLanguage;

    public LanguageManager(TimeShop plugin) {
        this.plugin = plugin;
        loadLanguages();
        loadPlayerLanguages();
    }

    /**
     * Bundled files are copied only when absent, so edited files survive restarts. Only codes
     * listed in languages.list are loaded, so a bundled file missing from that list is never used.
     */
    private void loadLanguages() {
        defaultLanguage = plugin.getConfig().getString("language.default", "en");

        // Сохраняем стандартные файлы языков, если их нет
        String[] langFiles = {"en.yml", "uk.yml", "de.yml", "zh.yml", "es.yml"};
        for (String file : langFiles) {
            File outFile = new File(plugin.getDataFolder() + "/languages", file);
            // A missing file is extracted from the plugin jar. The existence check that follows
            // means only files actually present get loaded.
            if (!outFile.exists()) {
                plugin.saveResource("languages/" + file, false);
            }
        }

        List<String> languageList = plugin.getConfig().getStringList("languages.list");
        for (String lang : languageList) {
            File langFile = new File(plugin.getDataFolder() + "/languages", lang + ".yml");
            if (langFile.exists()) {
                YamlConfiguration config = YamlConfiguration.loadConfiguration(langFile);
                languages.put(lang, config);
                plugin.getLogger().info("Loaded language: " + lang);
            } else {
                plugin.getLogger().warning("Language file not found: " + lang);
            }
        }

        // If the configured default language did not load, English is used instead.
        // Falls back to "en" without checking that it loaded. If it is also missing, getMessage
        // returns "Language not found".
        if (!languages.containsKey(defaultLanguage)) {
            plugin.getLogger().warning("Default language '" + defaultLanguage + "' not found, using 'en'");
            defaultLanguage = "en";
        }
    }

    private void loadPlayerLanguages() {
        File data = new File(plugin.getDataFolder(), "player-data.yml");
        if (data.exists()) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(data);
            if (config.contains("languages")) {
                for (String uuidStr : config.getConfigurationSection("languages").getKeys(false)) {
                    try {
                        UUID uuid = UUID.fromString(uuidStr);
                        String lang = config.getString("languages." + uuidStr);
                        // Stored choices for languages that are not loaded are dropped silently.
                        // Invalid UUID keys are logged and skipped.
                        if (languages.containsKey(lang)) {
                            playerLanguages.put(uuid, lang);
                        }
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Invalid UUID in player-data.yml: " + uuidStr);
                    }
                }
            }
        }
    }

    /**
     * Accepts only languages loaded from languages.list. The file is re-read from disk before
     * saving, so other entries in player-data.yml are kept.
     */
    public void setPlayerLanguage(Player player, String language) {
        if (!languages.containsKey(language)) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "language.not-found", "language", language));
            return;
        }

        playerLanguages.put(player.getUniqueId(), language);

        File data = new File(plugin.getDataFolder(), "player-data.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data);
        config.set("languages." + player.getUniqueId().toString(), language);

        try {
            config.save(data);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save player language: " + e.getMessage());
        }

        player.sendMessage(getMessage(player, "language.changed", "language", getLanguageName(language)));
    }

    public String getPlayerLanguage(Player player) {
        return playerLanguages.getOrDefault(player.getUniqueId(), defaultLanguage);
    }

    public String getMessage(Player player, String path, String... replacements) {
        String lang = getPlayerLanguage(player);
        return getMessage(lang, path, replacements);
    }

    /**
     * An unknown language falls back to the default. A missing path gives a red "Message not
     * found" text instead of null.
     * Unknown languages use the default language's file. Placeholders come in name/value pairs:
     * ("count", "3") replaces {count} with 3. A trailing name without a value is ignored.
     */
    public String getMessage(String language, String path, String... replacements) {
        YamlConfiguration langConfig = languages.get(language);
        if (langConfig == null) {
            langConfig = languages.get(defaultLanguage);
        }

        if (langConfig == null) {
            return MessageUtils.colorize("&cLanguage not found: " + language);
        }

        String message = langConfig.getString(path, "&cMessage not found: " + path);
        if (!langConfig.contains(path)) {
            plugin.getLogger().warning("Missing message key: " + path + " for language: " + language);
        }

        // Заменяем плейсхолдеры
        for (int i = 0; i < replacements.length; i += 2) {
            if (i + 1 < replacements.length) {
                message = message.replace("{" + replacements[i] + "}", replacements[i + 1]);
            }
        }

        // Colours are translated after substitution, so & codes inside replacement values are
        // translated too.
        return MessageUtils.colorize(message);
    }

    /**
     * Same lookup as getMessage, but with no placeholder substitution and no colour translation.
     * Unlike getMessage, this applies no placeholders or colour conversion and logs no warning.
     */
    public String getRawMessage(String language, String path) {
        YamlConfiguration langConfig = languages.get(language);
        if (langConfig == null) {
            langConfig = languages.get(defaultLanguage);
        }

        if (langConfig == null) {
            return "Language not found: " + language;
        }

        return langConfig.getString(path, "Message not found: " + path);
    }

    /**
     * Display names exist only for the five bundled codes. Any other code is shown as it is.
     */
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

    /**
     * Player choices are kept and the stored ones are read again. The default language is re-read
     * from language.default in the config.
     */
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
