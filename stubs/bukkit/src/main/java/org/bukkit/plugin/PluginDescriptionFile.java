// Stand-in of the server API's PluginDescriptionFile: name, version and main class read from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;

    public PluginDescriptionFile(InputStream stream) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
        this.name = yaml.getString("name");
        this.version = yaml.getString("version");
        this.main = yaml.getString("main");
        // A missing key throws IllegalArgumentException here; the server API's constructor throws
        // its checked InvalidDescriptionException instead.
        if (name == null || version == null || main == null) throw new IllegalArgumentException("plugin.yml needs name, version and main");
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }
}
