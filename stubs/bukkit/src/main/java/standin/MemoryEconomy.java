// Stand-in of an economy plug-in: balances kept in memory, registered with the server's ServicesManager.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MemoryEconomy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public synchronized double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0D);
    }

    public synchronized void setBalance(Player player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }

    /**
     * Refused (false) when the balance is too small.
     */
    public synchronized boolean withdraw(Player player, double amount) {
        if (getBalance(player) < amount) return false;
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return true;
    }
}
