// Stand-in of the core library's base command data: the name, aliases, usage and description of a command.
package com.quadetro.plugin.TheCore.Advanced.Command.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server is told about an annotation command when it is registered.
 */
public class BaseCommandData {

    private final String name;
    private final List<String> aliases;
    private final String usage;
    private final String description;

    public BaseCommandData(String name, List<String> aliases, String usage, String description) {
        this.name = name;
        this.aliases = aliases == null ? new ArrayList<>() : new ArrayList<>(aliases);
        this.usage = usage;
        this.description = description;
    }

    /**
     * The command name, also the fallback prefix it is registered under.
     */
    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getUsage() {
        return usage;
    }

    public String getDescription() {
        return description;
    }
}
