/*
 * Sells daytime to a player: the sender passes a chain of checks, pays the price, and the first
 * world's time is set, with optional mob clearing, then cooldown, stats, announcements and a
 * console log. Each check sends its own localized message and returns true, so a refused attempt
 * costs nothing and starts no cooldown. Settings come from the plugin config under the day and
 * settings sections, with the given defaults used when a key is missing. NightCommand follows the
 * same steps with night keys.
 */
package me.renlevo.timeshop.commands;

import me.renlevo.timeshop.TimeShop;
import me.renlevo.timeshop.managers.ClearMobsManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DayCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        // Console and command blocks are turned away before the help test, so even help needs a
        // player.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        // Any first argument other than help is ignored and the purchase goes ahead.
        if (args.length > 0 && args[0].equalsIgnoreCase("help")) {
            sendHelp(sender);
            return true;
        }

        Player player = (Player) sender;
        TimeShop plugin = TimeShop.getInstance();

        // Проверка, включена ли команда
        if (!plugin.getConfig().getBoolean("day.enabled", true)) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.disabled"));
            return true;
        }

        // Проверка прав
        if (!player.hasPermission("timeshop.setday")) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.no-permission"));
            return true;
        }

        // Проверка мира
        if (plugin.getConfigManager().isWorldDisabled(player.getWorld().getName())) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.wrong-world"));
            return true;
        }

        // Проверка кулдауна
        if (plugin.getCooldownManager().isOnCooldown(player.getUniqueId(), "day")) {
            // The remaining time goes into the time placeholder as a plain number, in whatever
            // unit CooldownManager returns.
            long remaining = plugin.getCooldownManager().getRemainingCooldown(player.getUniqueId(), "day");
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.cooldown",
                    "time", String.valueOf(remaining)));
            return true;
        }

        // Получение цены
        int price = plugin.getConfigManager().getPrice("day", player.getUniqueId());

        // Проверка баланса
        if (TimeShop.getEconomy().getBalance(player) < price) {
            // getBalance returns a double compared against the int price: a balance of 99.5
            // against a price of 100 is refused.
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.not-enough-money",
                    "price", String.valueOf(price)));
            return true;
        }

        // Снятие денег
        TimeShop.getEconomy().withdrawPlayer(player, price);
        // The money is taken only after every check has passed, and the spent message goes out
        // before any success message.
        player.sendMessage(plugin.getLanguageManager().getMessage(player, "day.money-spent",
                "price", String.valueOf(price)));

        // Установка времени дня
        World world = Bukkit.getWorlds().get(0); // Основной мир
        // The time is set on the first world in the server's list, whichever world the player is
        // in; 1000 ticks is early morning in the Minecraft day cycle and is used when day.time is
        // missing.
        world.setTime(plugin.getConfig().getLong("day.time", 1000));

        // Очистка мобов
        int mobsKilled = 0;
        // Both the global switch from ConfigManager and the day.clear-mobs key must allow
        // clearing; if either is off, mobsKilled stays 0 and the broadcast shows 0.
        if (plugin.getConfigManager().isClearMobsEnabled() &&
                plugin.getConfig().getBoolean("day.clear-mobs", true)) {
            mobsKilled = ClearMobsManager.clearMobs(plugin, player);

            // Nothing is sent when no mob was removed.
            if (mobsKilled > 0) {
                player.sendMessage(plugin.getLanguageManager().getMessage(player, "mobs.cleared",
                        "count", String.valueOf(mobsKilled)));
            }
        }

        // Установка кулдауна
        plugin.getCooldownManager().setCooldown(player.getUniqueId(), "day");

        // Увеличение статистики
        plugin.getStatsManager().addUse(player.getUniqueId(), "day");

        // Оповещение
        String broadcastMsg = plugin.getLanguageManager().getMessage(player, "day.success-broadcast")
                .replace("{player}", player.getName())
                .replace("{price}", String.valueOf(price))
                .replace("{mobs}", String.valueOf(mobsKilled));

        // Only {price} is filled in here, so any other placeholder in this text stays as written.
        String privateMsg = plugin.getLanguageManager().getMessage(player, "day.success-private")
                .replace("{price}", String.valueOf(price));

        // With broadcasting off the buyer still gets the private message below.
        if (plugin.getConfig().getBoolean("settings.broadcast-to-all", true)) {
            Bukkit.broadcastMessage(broadcastMsg);
        }

        player.sendMessage(privateMsg);

        // Лог в консоль
        if (plugin.getConfig().getBoolean("settings.log-to-console", true)) {
            // For a player Alex, price 100 and 3 mobs this logs: Alex bought day for 100 (killed 3
            // monsters).
            plugin.getLogger().info(player.getName() + " bought day for " + price + " (killed " + mobsKilled + " monsters)");
        }

        return true;
    }

    /**
     * Help is always taken in English here, whatever language the player chose, unlike
     * TimeShopCommand, whose help uses the player's language.
     */
    private void sendHelp(CommandSender sender) {
        TimeShop plugin = TimeShop.getInstance();
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.title"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.setday"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.setnight"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.reload"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.stats"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.vote-start"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.vote"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.lang"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("en", "help.config"));
    }
}
