// Stand-in for Vault's Economy, and the economy itself.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

/**
 * Balances live only in this map, keyed by Player.
 */
public class Economy {
    private final Map<Player, Double> balances = new HashMap<>();

    public double getBalance(Player player) { return balances.getOrDefault(player, 0.0); }

    public EconomyResponse withdrawPlayer(Player player, double amount) {
        boolean enough = getBalance(player) >= amount;
        if (enough) depositPlayer(player, -amount);
        return new EconomyResponse(enough);
    }

    /**
     * Returns nothing here; Vault's deposit returns an EconomyResponse.
     */
    public void depositPlayer(Player player, double amount) { balances.merge(player, amount, Double::sum); }
}
