// Stand-in of the core library's file resource: a plug-in's "<name>.yml" in its data folder, copied from the bundled
// file of that name when missing (or created empty when nothing is bundled).
package com.quadetro.plugin.TheCore.Common.Resource;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractFileResource {

    private final JavaPlugin plugin;
    private final File file;

    protected AbstractFileResource(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), name + ".yml");
        refreshFileResource();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getFile() {
        return file;
    }

    /**
     * Loads what the resource holds; refresh runs it again.
     */
    protected abstract void init();

    public void refresh() {
        init();
    }

    /**
     * Makes sure the file exists again.
     */
    public void refreshFileResource() {
        if (file.exists()) return;
        if (plugin.getResource(file.getName()) != null) {
            plugin.saveResource(file.getName(), false);
            return;
        }
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not create " + file, e);
        }
    }
}
