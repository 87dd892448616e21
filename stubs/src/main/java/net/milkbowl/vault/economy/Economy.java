package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/**
 * Stand-in for Vault's economy API (a host plug-in, not rebuilt): what an economy plug-in offers.
 */
public interface Economy {
    double getBalance(Player player);

    /**
     * False, and nothing taken, when the player has less than amount.
     */
    boolean withdrawPlayer(Player player, double amount);
}
