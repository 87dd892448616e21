/*
 * Dispatches the admin subcommands reload, stats and vote, falling back to help for no arguments,
 * for help, and for anything unrecognized. Each admin branch checks timeshop.admin first and
 * replies in English, while help follows the sender's chosen language when the sender is a player.
 * Reload re-reads config and language texts through their managers, stats passes a target to
 * StatsManager, and vote starts a poll through VoteManager.
 */
package me.renlevo.timeshop.commands;

import me.renlevo.timeshop.TimeShop;
import me.renlevo.timeshop.managers.VoteManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TimeShopCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        // With no arguments args[0] does not exist, so this test must come before every branch
        // below that reads it.
        if (args.length == 0 || (args.length > 0 && args[0].equalsIgnoreCase("help"))) {
            sendHelp(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("timeshop.admin")) {
                sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                        .getMessage("en", "admin.no-permission"));
                return true;
            }
            // Config is reloaded before languages, and the reply below is fetched after the
            // language reload, so it comes from the new texts.
            TimeShop.getInstance().getConfigManager().load();
            TimeShop.getInstance().getLanguageManager().reload();
            sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                    .getMessage("en", "admin.reloaded"));
            return true;
        }

        if (args[0].equalsIgnoreCase("stats")) {
            if (!sender.hasPermission("timeshop.admin")) {
                sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                        .getMessage("en", "admin.no-permission"));
                return true;
            }

            Player target;
            if (args.length > 1) {
                // Bukkit.getPlayer finds only online players, so stats for someone offline end in
                // player-not-found.
                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                            .getMessage("en", "admin.player-not-found"));
                    return true;
                }
            } else {
                // Without a name the sender is the target, which needs a player, so console must
                // name one.
                if (!(sender instanceof Player)) {
                    sender.sendMessage("Please specify a player name!");
                    return true;
                }
                target = (Player) sender;
            }

            TimeShop.getInstance().getStatsManager().showStats(sender, target);
            return true;
        }

        // A bare vote with no type fails this test and falls through to the help at the end.
        if (args[0].equalsIgnoreCase("vote") && args.length > 1) {
            if (!sender.hasPermission("timeshop.admin")) {
                sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                        .getMessage("en", "admin.no-permission"));
                return true;
            }

            VoteManager.VoteType type;
            // The type is matched ignoring case, so DAY and Night are both accepted.
            if (args[1].equalsIgnoreCase("day")) {
                type = VoteManager.VoteType.DAY;
            } else if (args[1].equalsIgnoreCase("night")) {
                type = VoteManager.VoteType.NIGHT;
            } else {
                sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                        .getMessage("en", "voting.choose-type"));
                return true;
            }

            // Permission and type are checked before this, so console with a valid type learns
            // only here that it cannot start a vote.
            if (sender instanceof Player) {
                TimeShop.getInstance().getVoteManager().startVote((Player) sender, type);
            } else {
                sender.sendMessage("Console cannot start votes!");
            }
            return true;
        }

        // Any unknown subcommand ends here and shows help instead of an error.
        sendHelp(sender);
        return true;
    }

    private void sendHelp(CommandSender sender) {
        // Console and other non-player senders get English.
        String lang = "en";
        if (sender instanceof Player) {
            lang = TimeShop.getInstance().getLanguageManager()
                    .getPlayerLanguage((Player) sender);
        }

        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.title"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.setday"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.setnight"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.reload"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.stats"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.vote-start"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.vote"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.lang"));
        sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                .getMessage(lang, "help.config"));
    }
}
