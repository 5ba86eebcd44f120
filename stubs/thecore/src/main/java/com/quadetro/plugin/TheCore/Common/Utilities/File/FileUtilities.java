// Stand-in of the core library's file utilities: writing YAML configurations and single values in them.
package com.quadetro.plugin.TheCore.Common.Utilities.File;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtilities {

    public static void saveConfiguration(File file, YamlConfiguration configuration) throws IOException {
        configuration.save(file);
    }

    /**
     * Sets one path of the YAML file and saves it; null removes the path, an enum is written by its name. A failed
     * write is logged.
     */
    public static void updateField(File file, String path, Object value) {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        configuration.set(path, value instanceof Enum ? ((Enum<?>) value).name() : value);
        try {
            configuration.save(file);
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not write " + path + " to " + file, e);
        }
    }
}
