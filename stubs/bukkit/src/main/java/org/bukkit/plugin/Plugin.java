// Stand-in of the server API's Plugin: what the server knows of a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    Server getServer();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
