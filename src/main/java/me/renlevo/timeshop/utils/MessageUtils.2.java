package me.renlevo.timeshop.utils;

public class MessageUtils {
    /**
     * Null becomes empty; every '&' becomes '§', even outside colour codes.
     */
    public static String colorize(String text) {
        if (text == null) return "";
        return text.replace("&", "§");
    }
}
