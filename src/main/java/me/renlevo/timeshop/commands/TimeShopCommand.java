package main.java.me.renlevo.timeshop.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TimeShopCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
    	// Returning false makes Bukkit send the sender the command's usage text from plugin.yml.
    	return false; 
    }

    private void sendHelp(CommandSender sender) {
    }
}
