// Stand-in of the server API's console sender: holds every permission; what it receives goes to the server console.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override
    public synchronized void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print("[Console] " + message);
    }

    /**
     * Everything the console has received so far, colour codes kept.
     */
    public synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
