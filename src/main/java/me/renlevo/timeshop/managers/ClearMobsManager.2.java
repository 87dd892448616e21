package me.renlevo.timeshop.managers;

import java.util.List;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class ClearMobsManager {

    /**
     * Removes mobs that are both in the fixed hostile list and named in clear-mobs.types, and
     * returns how many were removed. An empty list removes nothing. contains is case-sensitive, so
     * names must match EntityType names exactly, e.g. ZOMBIE.
     */
    public static int clearMobs(TimeShop plugin, Player player) {
        String mode = plugin.getConfigManager().getClearMobsMode();
        int radius = plugin.getConfigManager().getClearMobsRadius();
        List<String> allowedMobs = plugin.getConfigManager().getMobTypes();
        int removed = 0;

        // The mode is matched case-insensitively. Any value other than WORLD or RADIUS behaves as
        // PLAYER.
        switch (mode.toUpperCase()) {
            case "WORLD":
                for (World world : Bukkit.getWorlds()) {
                    for (Entity entity : world.getEntities()) {
                        EntityType type = entity.getType();
                        if (isHostileMob(type) &&
                                allowedMobs.contains(type.name()) &&
                                !(entity instanceof Player)) {
                            entity.remove();
                            removed++;
                        }
                    }
                }
                break;

            case "PLAYER":
            default:
                // PLAYER mode measures from the caller's position, so only mobs in the caller's
                // world within radius blocks are removed.
                Location center = player.getLocation();
                for (World world : Bukkit.getWorlds()) {
                    for (Entity entity : world.getEntities()) {
                        // Distance can only be measured within the same world
                        if (entity.getWorld().equals(center.getWorld())
                                && entity.getLocation().distance(center) <= radius) {
                            EntityType type = entity.getType();
                            if (isHostileMob(type) &&
                                    allowedMobs.contains(type.name()) &&
                                    !(entity instanceof Player)) {
                                entity.remove();
                                removed++;
                            }
                        }
                    }
                }
                break;

            case "RADIUS":
                // RADIUS mode centres on the spawn of the first loaded world, which is the same
                // for every caller.
                Location spawn = Bukkit.getWorlds().get(0).getSpawnLocation();
                for (World world : Bukkit.getWorlds()) {
                    for (Entity entity : world.getEntities()) {
                        if (entity.getWorld().equals(spawn.getWorld())
                                && entity.getLocation().distance(spawn) <= radius) {
                            EntityType type = entity.getType();
                            if (isHostileMob(type) &&
                                    allowedMobs.contains(type.name()) &&
                                    !(entity instanceof Player)) {
                                entity.remove();
                                removed++;
                            }
                        }
                    }
                }
                break;
        }

        return removed;
    }

    /**
     * A mob is removed only if it is in both this list and the configured list. Adding a name only
     * to the config is not enough.
     */
    private static boolean isHostileMob(EntityType type) {
        return type == EntityType.ZOMBIE ||
                type == EntityType.SKELETON ||
                type == EntityType.SPIDER ||
                type == EntityType.CREEPER ||
                type == EntityType.ENDERMAN ||
                type == EntityType.WITCH ||
                type == EntityType.PHANTOM ||
                type == EntityType.DROWNED ||
                type == EntityType.HUSK ||
                type == EntityType.STRAY ||
                type == EntityType.WITHER_SKELETON ||
                type == EntityType.BLAZE ||
                type == EntityType.MAGMA_CUBE ||
                type == EntityType.HOGLIN ||
                type == EntityType.PIGLIN_BRUTE ||
                type == EntityType.GHAST ||
                type == EntityType.GUARDIAN ||
                type == EntityType.EVOKER ||
                type == EntityType.VINDICATOR ||
                type == EntityType.PILLAGER ||
                type == EntityType.RAVAGER ||
                type == EntityType.SHULKER ||
                type == EntityType.SILVERFISH ||
                type == EntityType.SLIME;
    }
}
