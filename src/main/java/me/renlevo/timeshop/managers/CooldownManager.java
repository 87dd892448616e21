package main.java.me.renlevo.timeshop.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

/**
 * Stores cooldown end times as epoch milliseconds, per player per command and per command
 * globally. They live only in memory, so a restart clears them.
 */
public class CooldownManager {
    private Map<UUID, Map<String, Long>> personalCooldowns = new HashMap<>();
    private Map<String, Long> globalCooldowns = new HashMap<>();

    /**
     * The global end time is checked first, so a running global cooldown blocks every player
     * whatever their personal state.
     */
    public boolean isOnCooldown(UUID playerUuid, String command) {
        // Проверяем глобальный кулдаун
        long globalEnd = globalCooldowns.getOrDefault(command, 0L);
        if (System.currentTimeMillis() < globalEnd) {
            return true;
        }

        // Проверяем личный кулдаун
        Map<String, Long> playerCooldowns = personalCooldowns.get(playerUuid);
        if (playerCooldowns != null) {
            long personalEnd = playerCooldowns.getOrDefault(command, 0L);
            return System.currentTimeMillis() < personalEnd;
        }

        return false;
    }

    public long getRemainingCooldown(UUID playerUuid, String command) {
        long now = System.currentTimeMillis();

        // Проверяем глобальный кулдаун
        long globalEnd = globalCooldowns.getOrDefault(command, 0L);
        if (now < globalEnd) {
            // Integer division truncates. 1999 ms left reports 1 second, and under 1000 ms left
            // reports 0 while still on cooldown.
            return (globalEnd - now) / 1000;
        }

        // Проверяем личный кулдаун
        Map<String, Long> playerCooldowns = personalCooldowns.get(playerUuid);
        if (playerCooldowns != null) {
            long personalEnd = playerCooldowns.getOrDefault(command, 0L);
            if (now < personalEnd) {
                return (personalEnd - now) / 1000;
            }
        }

        return 0;
    }

    /**
     * Both cooldowns start at the same moment. Config values are seconds, e.g. 60 becomes now +
     * 60000 ms.
     */
    public void setCooldown(UUID playerUuid, String command) {
        long now = System.currentTimeMillis();

        // Устанавливаем личный кулдаун (в конфиге секунды)
        personalCooldowns
                .computeIfAbsent(playerUuid, k -> new HashMap<>())
                .put(command, now + getPersonalCooldown(command) * 1000L);

        // Устанавливаем глобальный кулдаун
        globalCooldowns.put(command, now + getGlobalCooldown(command) * 1000L);
    }

    private int getGlobalCooldown(String command) {
        return TimeShop.getInstance().getConfig().getInt("settings.global-cooldowns." + command, 60);
    }

    private int getPersonalCooldown(String command) {
        return TimeShop.getInstance().getConfig().getInt("settings.personal-cooldowns." + command, 2);
    }
}
