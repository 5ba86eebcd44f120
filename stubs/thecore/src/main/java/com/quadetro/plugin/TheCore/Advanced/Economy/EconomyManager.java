// Stand-in of the core library's economy manager: the service of an economy type, from the economy plug-in that the
// server's ServicesManager holds (here the stand-in server's in-memory economy).
package com.quadetro.plugin.TheCore.Advanced.Economy;

import com.quadetro.plugin.TheCore.Advanced.Economy.Enums.EconomyType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import standin.MemoryEconomy;

public class EconomyManager {

    /**
     * Null for NONE, or when no economy plug-in runs.
     */
    public static EconomyService<Number> getService(EconomyType type) {
        if (type != EconomyType.VAULT) return null;
        MemoryEconomy economy = Bukkit.getServicesManager().load(MemoryEconomy.class);
        if (economy == null) return null;
        return new EconomyService<>() {
            @Override
            public Number get(Player player) {
                return economy.getBalance(player);
            }

            @Override
            public void take(Player player, Number amount) {
                economy.withdraw(player, amount.doubleValue());
            }

            @Override
            public Number wrap(double amount) {
                return amount;
            }
        };
    }
}
