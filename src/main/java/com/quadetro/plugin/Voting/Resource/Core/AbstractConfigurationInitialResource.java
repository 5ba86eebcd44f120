package com.quadetro.plugin.Voting.Resource.Core;

import com.quadetro.plugin.TheCore.Common.Resource.AbstractFileResource;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.configuration.file.YamlConfiguration;

public abstract class AbstractConfigurationInitialResource extends AbstractFileResource {
    private YamlConfiguration configuration;

    /**
     * @param fileName name of the configuration resource
     * */
    public AbstractConfigurationInitialResource(String fileName) {
        super(Voting.getInstance(), fileName);
        // Loaded in the constructor so getConfig() can be used right after construction.
        initConfiguration();
    }

    /**
     * @return current instance of the YamlConfiguration
     * */
    public YamlConfiguration getConfig() {
        return configuration;
    }

    private void initConfiguration() {
        // Assigns a new object on every call; earlier holders of the old configuration never see
        // later changes.
        configuration = YamlConfiguration.loadConfiguration(super.getFile());
    }

    /**
     * Refreshes the file resource and loads the configuration
     * from the file once more.
     * */
    public void refreshConfiguration() {
        // The file is refreshed first so the YAML is parsed from the current file contents.
        super.refreshFileResource();
        initConfiguration();
    }
}
