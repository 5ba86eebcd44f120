// Stand-in of the core library's plain configuration: a YAML data file of the plug-in, without defaults or version.
package com.quadetro.plugin.TheCore.Common.Resource;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractConfiguration extends AbstractFileResource {

    private YamlConfiguration configuration;

    protected AbstractConfiguration(JavaPlugin plugin, String name) {
        super(plugin, name);
        this.configuration = YamlConfiguration.loadConfiguration(getFile());
    }

    public YamlConfiguration getConfig() {
        return configuration;
    }

    @Override
    protected void init() {
        refreshConfiguration();
    }

    /**
     * Reads the file again into a new configuration.
     */
    public void refreshConfiguration() {
        refreshFileResource();
        this.configuration = YamlConfiguration.loadConfiguration(getFile());
    }
}
