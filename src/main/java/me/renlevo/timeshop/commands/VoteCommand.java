/*
 * Lets a player cast a day or night vote in a poll that is already running; it never starts one,
 * which TimeShopCommand does. Checks run in order: player, active poll, argument present, valid
 * type, and the first that fails sends its message and stops.
 */
package me.renlevo.timeshop.commands;

import me.renlevo.timeshop.TimeShop;
import me.renlevo.timeshop.managers.VoteManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VoteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(TimeShop.getInstance().getLanguageManager()
                    .getMessage("en", "general.only-players"));
            return true;
        }

        // With no active poll the arguments are never read, so even a bad type gets the no-active
        // reply.
        if (!TimeShop.getInstance().getVoteManager().isVotingActive()) {
            player.sendMessage(TimeShop.getInstance().getLanguageManager()
                    .getMessage(player, "voting.no-active"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(TimeShop.getInstance().getLanguageManager()
                    .getMessage(player, "voting.how-to-vote"));
            return true;
        }

        VoteManager.VoteType type;
        // Case is ignored, so /vote DAY counts as day.
        if (args[0].equalsIgnoreCase("day")) {
            type = VoteManager.VoteType.DAY;
        } else if (args[0].equalsIgnoreCase("night")) {
            type = VoteManager.VoteType.NIGHT;
        } else {
            player.sendMessage(TimeShop.getInstance().getLanguageManager()
                    .getMessage(player, "voting.choose-type"));
            return true;
        }

        // No repeat-vote check is made here; every valid call reaches VoteManager.vote.
        TimeShop.getInstance().getVoteManager().vote(player, type);
        return true;
    }
}
