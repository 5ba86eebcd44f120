// Stand-in of the server API's Command: a named command with aliases that the command map runs.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Default tab completion here returns an empty list, whereas Bukkit's Command offers matching
 * online player names for the last argument.
 */
public abstract class Command {

    private final String name;
    private final String description;
    private final String usageMessage;
    private final List<String> aliases;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases == null ? new ArrayList<>() : new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Without an override, nothing is completed.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        return new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usageMessage;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
