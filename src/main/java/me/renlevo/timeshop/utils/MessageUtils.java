package me.renlevo.timeshop.utils;

import org.bukkit.ChatColor;

public class MessageUtils {
    /**
     * Turns & codes into section-sign colour codes, e.g. "&cHi" becomes red "Hi".
     * Null becomes empty.
     */
    public static String colorize(String s) {
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
