package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API (the host's part): an online player.
 */
public interface Player extends LivingEntity, CommandSender {
}
