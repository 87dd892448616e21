package me.renlevo.timeshop.managers;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import me.renlevo.timeshop.TimeShop;

/**
 * Removes living entities around a player, choosing which ones by the configured clear-mobs mode.
 * The area modes WORLD, PLAYER and RADIUS instead remove the configured types by area.
 */
public class ClearMobsManager {

    /**
     * Returns how many entities were removed, by area in the modes WORLD, PLAYER and RADIUS, else
     * around the buyer.
     */
    public static int clearMobs(TimeShop plugin, Player player) {
        String mode = plugin.getConfigManager().getClearMobsMode();
        if (List.of("WORLD", "PLAYER", "RADIUS").contains(mode.toUpperCase())) {
            return clearMobsByArea(plugin, player);
        }
        return clearMobsAround(plugin, player);
    }

    /**
     * Returns how many entities were removed. Players and invulnerable entities are always
     * skipped. The search box reaches radius blocks each way, so radius 100 covers a 200×200×200
     * cube.
     */
    private static int clearMobsAround(TimeShop plugin, Player player) {
        int radius = plugin.getConfigManager().getClearMobsRadius();
        String mode = plugin.getConfigManager().getClearMobsMode();
        int killed = 0;

        List<Entity> entities = player.getNearbyEntities(radius, radius, radius);

        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity)) continue;
            if (entity instanceof Player) continue; // не убиваем игроков
            if (entity.isInvulnerable()) continue;

            LivingEntity living = (LivingEntity) entity;
            EntityType type = living.getType();

            boolean shouldKill = false;

            // The mode is matched case-insensitively, and any unrecognised value acts like
            // "hostile".
            switch (mode.toLowerCase()) {
                case "hostile":
                    shouldKill = isHostileMob(type);
                    break;

                case "passive":
                    // Пассивные мобы (коровы, свиньи, овцы, куры и т.д.)
                    shouldKill = !isHostileMob(type) &&
                            living instanceof Animals;
                    break;

                case "all":
                    shouldKill = true;
                    break;

                default:
                    shouldKill = isHostileMob(type);
                    break;
            }

            if (shouldKill) {
                // remove() despawns the entity without a death, so nothing drops.
                living.remove();
                killed++;
            }
        }

        return killed;
    }

    /**
     * Removes mobs that are both in the fixed hostile list and named in clear-mobs.mob-types, and
     * returns how many were removed. An empty list removes nothing. contains is case-sensitive, so
     * names must match EntityType names exactly, e.g. ZOMBIE.
     */
    private static int clearMobsByArea(TimeShop plugin, Player player) {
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
     * In the area modes:
     * A mob is removed only if it is in both this list and the configured list. Adding a name only
     * to the config is not enough.
     *
     * Only the types listed here count as hostile. Every other type, including any added later to
     * EntityType, counts as non-hostile.
     */
    private static boolean isHostileMob(EntityType type) {
        switch(type) {
            case ZOMBIE:
            case ZOMBIE_VILLAGER:
            case HUSK:
            case DROWNED:
            case ZOMBIFIED_PIGLIN:
            case ZOGLIN:
            case SKELETON:
            case STRAY:
            case WITHER_SKELETON:
            case CREEPER:
            case SPIDER:
            case CAVE_SPIDER:
            case ENDERMAN:
            case WITCH:
            case SLIME:
            case MAGMA_CUBE:
            case PHANTOM:
            case PILLAGER:
            case VINDICATOR:
            case EVOKER:
            case RAVAGER:
            case VEX:
            case BLAZE:
            case GHAST:
            case PIGLIN_BRUTE:
            case HOGLIN:
            case WARDEN:
            case PIGLIN:
            case GUARDIAN:
            case SHULKER:
            case SILVERFISH:
                return true;
            default:
                return false;
        }
    }
}
