// Stand-in of the core library's action bar: a coloured text shown above a player's hot bar.
package com.quadetro.plugin.TheCore.Advanced.Chat.ActionBar;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.TheCore.Protocol.Exceptions.ProtocolException;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ActionBarManager {

    /**
     * Refused for a player who is no longer online.
     */
    public static void show(Player player, String message) throws ProtocolException {
        if (!Bukkit.getOnlinePlayers().contains(player)) throw new ProtocolException(player.getName() + " is not online");
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(LibraryUtilities.colorMessage(message)));
    }
}
