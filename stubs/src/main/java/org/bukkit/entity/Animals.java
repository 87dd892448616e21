package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API (the host's part): a farm animal.
 */
public interface Animals extends LivingEntity {
}
