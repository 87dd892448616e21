package me.renlevo.timeshop.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

/**
 * Times are kept in memory only, as millisecond timestamps of the last use, and are lost on
 * restart.
 */
public class CooldownManager {
    // Персональні кулдауни (кожен гравець окремо)
    private Map<UUID, Map<String, Long>> personalCooldowns = new HashMap<>();

    // Глобальні кулдауни (для всього сервера)
    private Map<String, Long> globalCooldowns = new HashMap<>();

    /**
     * Перевіряє, чи є кулдаун у гравця або глобальний
     * The global end time is checked first, so a running global cooldown blocks every player
     * whatever their personal state.
     */
    public boolean isOnCooldown(UUID uuid, String type) {
        // Перевіряємо глобальний кулдаун (якщо встановлений)
        String globalKey = "global_" + type;
        // The global cooldown is checked first and blocks everyone, whatever their own timer says.
        if (globalCooldowns.containsKey(globalKey)) {
            long lastGlobal = globalCooldowns.get(globalKey);
            // Config values are in seconds and are read on every call, so a changed duration also
            // applies to uses already recorded.
            long globalCooldownTime = getGlobalCooldown(type) * 1000;

            if (lastGlobal + globalCooldownTime - System.currentTimeMillis() > 0) {
                return true; // Глобальний кулдаун ще діє
            } else {
                // Expired entries are removed here as they are found. Nothing else clears them.
                globalCooldowns.remove(globalKey);
            }
        }

        // Перевіряємо персональний кулдаун
        if (personalCooldowns.containsKey(uuid)) {
            Map<String, Long> playerCooldowns = personalCooldowns.get(uuid);
            if (playerCooldowns.containsKey(type)) {
                long lastUse = playerCooldowns.get(type);
                long personalCooldownTime = getPersonalCooldown(type) * 1000;

                if (lastUse + personalCooldownTime - System.currentTimeMillis() > 0) {
                    return true; // Персональний кулдаун ще діє
                } else {
                    playerCooldowns.remove(type);
                }
            }
        }

        return false;
    }

    /**
     * Повертає час, що залишився до виходу кулдауну
     * The longer of the global and the personal time is returned.
     * @return час у секундах
     */
    public long getRemainingCooldown(UUID uuid, String type) {
        long globalRemaining = 0;
        // Перевіряємо глобальний кулдаун
        String globalKey = "global_" + type;
        // Unlike isOnCooldown, this method leaves expired entries in place.
        if (globalCooldowns.containsKey(globalKey)) {
            long lastGlobal = globalCooldowns.get(globalKey);
            long globalCooldownTime = getGlobalCooldown(type) * 1000;
            long remaining = lastGlobal + globalCooldownTime - System.currentTimeMillis();
            if (remaining > 0) {
                // Rounds up, so 1500 ms left reports 2 seconds and under one second left reports 1.
                globalRemaining = (remaining + 999) / 1000;
            }
        }

        // Перевіряємо персональний кулдаун
        if (personalCooldowns.containsKey(uuid)) {
            Map<String, Long> playerCooldowns = personalCooldowns.get(uuid);
            if (playerCooldowns.containsKey(type)) {
                long lastUse = playerCooldowns.get(type);
                long personalCooldownTime = getPersonalCooldown(type) * 1000;
                long remaining = lastUse + personalCooldownTime - System.currentTimeMillis();
                if (remaining > 0) {
                    // Rounds up, so 1001 ms left reports 2 seconds.
                    return Math.max(globalRemaining, (remaining + 999) / 1000);
                }
            }
        }

        return globalRemaining;
    }

    /**
     * Встановлює кулдаун після використання
     */
    public void setCooldown(UUID uuid, String type) {
        // Встановлюємо глобальний кулдаун (якщо він більший за 0)
        if (getGlobalCooldown(type) > 0) {
            // With a duration of 0 nothing is stored, so that cooldown never applies.
            globalCooldowns.put("global_" + type, System.currentTimeMillis());
        }

        // Встановлюємо персональний кулдаун (якщо він більший за 0)
        if (getPersonalCooldown(type) > 0) {
            personalCooldowns
                    .computeIfAbsent(uuid, k -> new HashMap<>())
                    .put(type, System.currentTimeMillis());
        }
    }

    private int getGlobalCooldown(String command) {
        return TimeShop.getInstance().getConfig().getInt("settings.global-cooldowns." + command, 60);
    }

    private int getPersonalCooldown(String command) {
        return TimeShop.getInstance().getConfig().getInt("settings.personal-cooldowns." + command, 2);
    }
}
