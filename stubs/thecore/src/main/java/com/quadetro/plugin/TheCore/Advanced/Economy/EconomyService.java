// Stand-in of the core library's economy service: a player's money in the economy's own amount type.
package com.quadetro.plugin.TheCore.Advanced.Economy;

import org.bukkit.entity.Player;

public interface EconomyService<T> {

    T get(Player player);

    void take(Player player, T amount);

    T wrap(double amount);
}
