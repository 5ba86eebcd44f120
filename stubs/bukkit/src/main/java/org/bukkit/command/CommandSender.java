// Stand-in of the server API's CommandSender: anything that runs commands and receives messages.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
