package host;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

/**
 * Stand-in host: the economy plug-in that Vault hands on, holding each player's balance.
 */
public class Bank implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public void setBalance(Player player, double balance) {
        balances.put(player.getUniqueId(), balance);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * Returns a boolean here, unlike Vault's Economy, whose withdrawPlayer returns an
     * EconomyResponse.
     */
    public boolean withdrawPlayer(Player player, double amount) {
        if (getBalance(player) < amount) {
            return false;
        }
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return true;
    }
}
