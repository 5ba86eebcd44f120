// Stand-in of the core library's configuration resource: a YAML file of the plug-in with the bundled file as its
// defaults, and a "Version" key; a file saved by another plug-in version is handed to updateConfigurationIfNeeded with
// that version, then stamped with the current one.
package com.quadetro.plugin.TheCore.Common.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractConfigurationResource extends AbstractFileResource {

    private static final String VERSION_KEY = "Version";

    private YamlConfiguration configuration;

    protected AbstractConfigurationResource(JavaPlugin plugin, String name) {
        super(plugin, name);
        loadConfiguration();
    }

    public YamlConfiguration getConfig() {
        return configuration;
    }

    /**
     * Called once when the file's version (null when it has none) differs from the plug-in's, before the file is
     * stamped with the plug-in's version.
     */
    protected abstract void updateConfigurationIfNeeded(String oldVersion);

    /**
     * Makes sure the file exists and reads it again.
     */
    protected void refreshConfigurationResource() {
        refreshFileResource();
        loadConfiguration();
    }

    private void loadConfiguration() {
        configuration = YamlConfiguration.loadConfiguration(getFile());
        configuration.setDefaults(loadBundled(getPlugin(), getFile().getName()));

        String fileVersion = configuration.isSet(VERSION_KEY) ? configuration.getString(VERSION_KEY) : null;
        String pluginVersion = getPlugin().getDescription().getVersion();
        if (Objects.equals(fileVersion, pluginVersion)) return;
        updateConfigurationIfNeeded(fileVersion);
        configuration.set(VERSION_KEY, pluginVersion);
        try {
            configuration.save(getFile());
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not save " + getFile(), e);
        }
    }

    /**
     * The bundled file of that name, or null.
     */
    protected static YamlConfiguration loadBundled(JavaPlugin plugin, String fileName) {
        InputStream stream = plugin.getResource(fileName);
        return stream == null ? null : YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }
}
