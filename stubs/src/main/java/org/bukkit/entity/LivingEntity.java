package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API (the host's part): a mob or a player.
 */
public interface LivingEntity extends Entity {
}
