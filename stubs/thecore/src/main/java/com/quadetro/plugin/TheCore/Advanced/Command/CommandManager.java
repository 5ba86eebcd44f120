// Stand-in of the core library's command manager: registers commands in the server's command map and removes them.
package com.quadetro.plugin.TheCore.Advanced.Command;

import com.quadetro.plugin.TheCore.Advanced.Command.Advice.CommandExceptionHandler;
import com.quadetro.plugin.TheCore.Advanced.Command.Executor.CommandExecutor;
import com.quadetro.plugin.TheCore.Advanced.Command.Executor.CommandExecutorData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.command.defaults.BukkitCommand;

/**
 * Adds commands to the server's command map, which the server keeps in a private field.
 */
public class CommandManager {

    private static final CommandManager INSTANCE = new CommandManager();

    /**
     * Commands by the name they were registered under, lower case.
     */
    private final Map<String, Command> registered = new HashMap<>();

    private CommandManager() {}

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a command under its name, its aliases and "name:command name".
     */
    public void register(String name, BukkitCommand command) throws NoSuchFieldException, IllegalAccessException {
        getCommandMap().register(name, command);
        registered.put(name.toLowerCase(), command);
    }

    /**
     * Builds the executor of an annotation command class and registers it under the base command data's name.
     */
    public CommandExecutor register(Class<?> commandClass, CommandExecutorData data, CommandExceptionHandler handler) throws NoSuchFieldException, IllegalAccessException {
        CommandExecutor executor = new CommandExecutor(commandClass, data, handler);
        register(data.getBaseCommandData().getName(), executor);
        return executor;
    }

    /**
     * Removes every label of the command registered under name, aliases and prefixed labels included.
     */
    public void unregister(String name) throws NoSuchFieldException, IllegalAccessException {
        Map<String, Command> known = getCommandMap().getKnownCommands();
        Command command = registered.remove(name.toLowerCase());
        if (command == null) return;
        known.values().removeIf(value -> value == command);
    }

    /**
     * The values that start with prefix, case ignored.
     */
    public static List<String> getTabCompleteMatch(String prefix, List<String> values) {
        return values.stream()
                .filter(value -> value.regionMatches(true, 0, prefix, 0, prefix.length()))
                .collect(Collectors.toList());
    }

    private static SimpleCommandMap getCommandMap() throws NoSuchFieldException, IllegalAccessException {
        Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
        field.setAccessible(true);
        return (SimpleCommandMap) field.get(Bukkit.getServer());
    }
}
