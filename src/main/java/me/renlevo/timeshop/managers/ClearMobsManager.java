package main.java.me.renlevo.timeshop.managers;

import java.util.List;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import me.renlevo.timeshop.TimeShop;

/**
 * Removes living entities around a player, choosing which ones by the configured clear-mobs mode.
 */
public class ClearMobsManager {

    /**
     * Returns how many entities were removed. Players and invulnerable entities are always
     * skipped. The search box reaches radius blocks each way, so radius 100 covers a 200×200×200
     * cube.
     */
    public static int clearMobs(TimeShop plugin, Player player) {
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
                return true;
            default:
                return false;
        }
    }
}
