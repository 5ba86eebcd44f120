// Stand-in of the core library's location utilities: a location stored in a YAML file as World, X, Y and Z.
package com.quadetro.plugin.TheCore.Common.Utilities.Location;

import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class LocationUtilities {

    public static void saveLocation(File file, String path, Location location) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("World", location.getWorld().getName());
        values.put("X", location.getX());
        values.put("Y", location.getY());
        values.put("Z", location.getZ());
        FileUtilities.updateField(file, path, values);
    }

    /**
     * The world is looked up by name, so it is null when that world is not loaded.
     */
    public static Location getLocation(File file, String path) {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        return new Location(Bukkit.getWorld(configuration.getString(path + ".World", "")),
                configuration.getDouble(path + ".X"), configuration.getDouble(path + ".Y"), configuration.getDouble(path + ".Z"));
    }
}
