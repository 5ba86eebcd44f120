// Stand-in of the core library's remote resource service. No remote service is reached: answers come from
// resources.yml in the server folder ("<key>: {Version: x.y.z, ReleaseDate: yyyy-MM-ddTHH:mm}") and analytics are
// recorded in analytics.yml there.
package com.quadetro.plugin.TheCore.Common.Remote.Minecraft;

import com.quadetro.plugin.TheCore.Common.Version.ServerVersion;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MinecraftResourceProvider {

    private static final MinecraftResourceProvider instance = new MinecraftResourceProvider();

    public static MinecraftResourceProvider get() {
        return instance;
    }

    private MinecraftResourceProvider() {}

    /**
     * Null for a null or unknown key, or an entry without a version.
     */
    public ResourceLatestVersionDetail getResourceLatestVersionDetail(String resourceKey) {
        if (resourceKey == null) return null;
        ConfigurationSection entry = YamlConfiguration.loadConfiguration(file("resources.yml")).getConfigurationSection(resourceKey);
        if (entry == null || entry.getString("Version") == null) return null;
        LocalDateTime releaseDate;
        try {
            releaseDate = LocalDateTime.parse(entry.getString("ReleaseDate", ""));
        } catch (DateTimeParseException e) {
            releaseDate = null;
        }
        return new ResourceLatestVersionDetail(entry.getString("Version"), releaseDate);
    }

    /**
     * True when the newest version is above the plug-in's own, compared number by number.
     */
    public boolean isNewVersionAvailable(Plugin plugin, String resourceKey, ServerVersion serverVersion) {
        ResourceLatestVersionDetail detail = getResourceLatestVersionDetail(resourceKey);
        return serverVersion != null && detail != null && compare(detail.getIdentifier(), plugin.getDescription().getVersion()) > 0;
    }

    /**
     * Appends one entry (plug-in, version, server version, data) under the key.
     */
    public synchronized void createAnalyticsUnitElement(Plugin plugin, String resourceKey, ServerVersion serverVersion, Map<String, Object> data) {
        File file = file("analytics.yml");
        YamlConfiguration analytics = YamlConfiguration.loadConfiguration(file);
        List<Object> entries = new ArrayList<>(analytics.isList(resourceKey) ? (List<?>) analytics.get(resourceKey) : new ArrayList<>());
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("Plugin", plugin.getName());
        entry.put("Version", plugin.getDescription().getVersion());
        entry.put("ServerVersion", String.valueOf(serverVersion));
        entry.put("Data", data);
        entries.add(entry);
        analytics.set(resourceKey, entries);
        try {
            analytics.save(file);
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not record analytics", e);
        }
    }

    private static File file(String name) {
        return new File(Bukkit.getServer().getWorldContainer(), name);
    }

    private static int compare(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = number(a, i) - number(b, i);
            if (difference != 0) return difference;
        }
        return 0;
    }

    private static int number(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
