// Stand-in of the server API's command map: labels (names, aliases, "prefix:name") to commands, case ignored.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SimpleCommandMap {

    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    /**
     * A label already taken keeps its command, as on the server.
     */
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase();
        knownCommands.putIfAbsent(fallbackPrefix.toLowerCase() + ":" + name, command);
        boolean registered = knownCommands.putIfAbsent(name, command) == null;
        command.getAliases().forEach(alias -> knownCommands.putIfAbsent(alias.toLowerCase(), command));
        return registered;
    }

    /**
     * The live map, which plug-ins edit to unregister commands.
     */
    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }

    public Command getCommand(String label) {
        return knownCommands.get(label.toLowerCase());
    }

    /**
     * False when the first word names no command.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = getCommand(words[0]);
        if (command == null) return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /**
     * Completes the command label for the first word and asks the command for the later ones; a line that ends with a
     * space completes a new, empty word.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        if (words.length == 1) {
            return knownCommands.keySet().stream().filter(label -> label.startsWith(words[0].toLowerCase())).collect(Collectors.toList());
        }
        Command command = getCommand(words[0]);
        if (command == null) return new ArrayList<>();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
