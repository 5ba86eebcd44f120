// Stand-in of the core library's console logger: coloured lines with a per-plug-in prefix, through the server's logger.
package com.quadetro.plugin.TheCore.Common.ConsoleLogger;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class ConsoleLogger {

    private static final ConsoleLogger instance = new ConsoleLogger();

    private final Map<String, String> prefixes = new HashMap<>();

    public static ConsoleLogger getInstance() {
        return instance;
    }

    private ConsoleLogger() {}

    public void addPrefix(String id, String prefix) {
        prefixes.put(id, prefix);
    }

    public void delPrefix(String id) {
        prefixes.remove(id);
    }

    /**
     * An information line.
     */
    public void log(String id, String message) {
        Bukkit.getLogger().info(format(id, message));
    }

    /**
     * An error line.
     */
    public void error(String id, String message) {
        Bukkit.getLogger().severe(format(id, message));
    }

    private String format(String id, String message) {
        return LibraryUtilities.colorMessage("[" + prefixes.getOrDefault(id, id) + "] " + message);
    }
}
