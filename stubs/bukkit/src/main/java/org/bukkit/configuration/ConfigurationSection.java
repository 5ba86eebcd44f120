// Stand-in of the server API's configuration section: nested keys joined by '.', falling back to the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;

    /**
     * A root section.
     */
    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * The section that get falls back to; only a root has one.
     */
    protected ConfigurationSection getDefaultSection() {
        return null;
    }

    protected boolean isCopyDefaults() {
        return false;
    }

    private String absolute(String relative) {
        return path.isEmpty() ? relative : path + "." + relative;
    }

    private Object getOwn(String relative) {
        int dot = relative.indexOf('.');
        if (dot < 0) return map.get(relative);
        Object child = map.get(relative.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).getOwn(relative.substring(dot + 1)) : null;
    }

    public Object get(String relative) {
        return get(relative, null);
    }

    /**
     * Unlike Bukkit, whose get with an explicit default returns that default without asking the
     * default section, this looks in the root's defaults before falling back to def, so
     * getString(key, def) gives the default section's value whenever one exists.
     */
    public Object get(String relative, Object def) {
        if (relative.isEmpty()) return this;
        Object value = getOwn(relative);
        if (value != null) return value;
        ConfigurationSection defaults = root.getDefaultSection();
        if (defaults != null && defaults != this) {
            Object defaultValue = defaults.get(absolute(relative));
            if (defaultValue != null) return defaultValue;
        }
        return def;
    }

    /**
     * A null value removes the key; a map becomes a section; a key under a value that is no section replaces it.
     */
    public void set(String relative, Object value) {
        int dot = relative.indexOf('.');
        if (dot >= 0) {
            String key = relative.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) return;
                child = createSection(key);
            }
            ((ConfigurationSection) child).set(relative.substring(dot + 1), value);
            return;
        }
        if (value == null) {
            map.remove(relative);
        } else if (value instanceof Map) {
            ConfigurationSection section = createSection(relative);
            ((Map<?, ?>) value).forEach((key, child) -> section.set(String.valueOf(key), child));
        } else {
            map.put(relative, value);
        }
    }

    public ConfigurationSection createSection(String relative) {
        int dot = relative.indexOf('.');
        if (dot >= 0) {
            Object child = map.get(relative.substring(0, dot));
            ConfigurationSection section = child instanceof ConfigurationSection ? (ConfigurationSection) child : createSection(relative.substring(0, dot));
            return section.createSection(relative.substring(dot + 1));
        }
        ConfigurationSection section = new ConfigurationSection(root, absolute(relative));
        map.put(relative, section);
        return section;
    }

    /**
     * Keys of this section in file order; with copied defaults, the default keys follow.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection) {
                ((ConfigurationSection) value).getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        // Default keys come after this section's own keys here, whereas Bukkit adds them first, so
        // the order in which keys are iterated differs when defaults are copied.
        ConfigurationSection defaults = root.getDefaultSection();
        if (root.isCopyDefaults() && defaults != null) {
            ConfigurationSection defaultSection = path.isEmpty() ? defaults : defaults.getConfigurationSection(path);
            if (defaultSection != null) keys.addAll(defaultSection.getKeys(deep));
        }
        return keys;
    }

    public boolean contains(String relative) {
        return get(relative) != null;
    }

    /**
     * Only looks at values set in this section; Bukkit's isSet also counts values from the default
     * section when copyDefaults is on.
     */
    public boolean isSet(String relative) {
        return getOwn(relative) != null;
    }

    public boolean isConfigurationSection(String relative) {
        return get(relative) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String relative) {
        Object value = get(relative);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String relative) {
        return getString(relative, null);
    }

    public String getString(String relative, String def) {
        Object value = get(relative, def);
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
    }

    public int getInt(String relative) {
        Object value = get(relative);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String relative) {
        Object value = get(relative);
        return value instanceof Number ? ((Number) value).doubleValue() : 0D;
    }

    public boolean getBoolean(String relative) {
        Object value = get(relative);
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean isList(String relative) {
        return get(relative) instanceof List;
    }

    /**
     * Strings, numbers and booleans of the list, as text; an absent key gives an empty list.
     */
    public List<String> getStringList(String relative) {
        List<String> result = new ArrayList<>();
        Object value = get(relative);
        if (!(value instanceof List)) return result;
        for (Object element : (List<?>) value) {
            if (element instanceof String || element instanceof Number || element instanceof Boolean || element instanceof Character) {
                result.add(String.valueOf(element));
            }
        }
        return result;
    }

    /**
     * This section as plain nested maps, for writing.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value));
        return result;
    }
}
