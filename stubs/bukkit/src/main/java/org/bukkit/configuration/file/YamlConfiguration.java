// Stand-in of the server API's YamlConfiguration: reads and writes YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends ConfigurationSection {

    private ConfigurationSection defaults;
    private final Options options = new Options();

    /**
     * The file's contents; a missing or unreadable file gives an empty configuration and a logged error.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (IOException | RuntimeException e) {
            if (file.exists()) Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            for (int read; (read = reader.read(buffer)) > 0; ) text.append(buffer, 0, read);
            configuration.loadFromString(text.toString());
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return configuration;
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void loadFromString(String contents) {
        getKeys(false).forEach(key -> set(key, null));
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        // A top level that is not a map is ignored and leaves the configuration empty, whereas
        // Bukkit throws an InvalidConfigurationException.
        if (loaded instanceof Map) {
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    public String saveToString() {
        Map<String, Object> values = toMap();
        // Only defaults that are themselves a YamlConfiguration are merged into the output; Bukkit
        // writes copied defaults from any default section.
        if (options.copyDefaults && defaults instanceof YamlConfiguration) {
            mergeMissing(values, ((YamlConfiguration) defaults).toMap());
        }
        if (values.isEmpty()) return "";
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        dumperOptions.setAllowUnicode(true);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumperOptions), dumperOptions).dump(values);
    }

    @SuppressWarnings("unchecked")
    private static void mergeMissing(Map<String, Object> target, Map<String, Object> source) {
        source.forEach((key, value) -> {
            Object present = target.get(key);
            if (present == null) {
                target.put(key, value);
            } else if (present instanceof Map && value instanceof Map) {
                mergeMissing((Map<String, Object>) present, (Map<String, Object>) value);
            }
        });
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    @Override
    protected ConfigurationSection getDefaultSection() {
        return defaults;
    }

    @Override
    protected boolean isCopyDefaults() {
        return options.copyDefaults;
    }

    public Options options() {
        return options;
    }

    /**
     * Stand-in of the configuration options: only whether defaults are copied into the saved file.
     */
    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            this.copyDefaults = value;
            return this;
        }
    }
}
