/*
 * Lets a player pick one of five message languages, or with no argument lists them and shows the
 * current one. The code is lowercased, checked against en, uk, de, zh and es, and passed to
 * LanguageManager.setPlayerLanguage.
 */
package me.renlevo.timeshop.commands;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LanguageCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        // Only players have a stored language, so other senders are refused.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can change language!");
            return true;
        }

        // These list lines are fixed text, not taken from LanguageManager, so a new language must
        // be added here, in the check below and in the error message.
        if (args.length == 0) {
            player.sendMessage(TimeShop.getInstance().getLanguageManager().getMessage(player, "language.available"));
            player.sendMessage("§7/lang en §f- English");
            player.sendMessage("§7/lang uk §f- Українська");
            player.sendMessage("§7/lang de §f- Deutsch");
            player.sendMessage("§7/lang zh §f- 中文");
            player.sendMessage("§7/lang es §f- Español");
            player.sendMessage("§7Current language: " + TimeShop.getInstance().getLanguageManager().getPlayerLanguage(player));
            return true;
        }

        // Lowercasing lets /lang EN select en; arguments after the first are ignored.
        String language = args[0].toLowerCase();
        if (!language.equals("en") &&
                !language.equals("uk") &&
                !language.equals("de") &&
                !language.equals("zh") &&
                !language.equals("es")) {
            player.sendMessage("§cLanguage '" + language + "' not found! Available: en, uk, de, zh, es");
            return true;
        }

        // Any reply to the player comes from setPlayerLanguage, as this method sends nothing on
        // success.
        TimeShop.getInstance().getLanguageManager().setPlayerLanguage(player, language);
        return true;
    }
}
