package main.java.me.renlevo.timeshop.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LanguageCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
    	// A false return makes Bukkit show the command's plugin.yml usage message.
    	return false; 
    }
}
