package main.java.me.renlevo.timeshop.utils;

import org.bukkit.ChatColor;

public class MessageUtils {
    /**
     * Turns & codes into section-sign colour codes, e.g. "&cHi" becomes red "Hi".
     */
    public static String colorize(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
