// Stand-in of the core library's localization: texts from the plug-in's "Locale_<prefix>.yml", with the fallback
// locale's file (and the bundled files) for keys it lacks.
package com.quadetro.plugin.TheCore.Advanced.Localization;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Message;
import com.quadetro.plugin.TheCore.Advanced.Localization.Enum.MessageUnitType;
import com.quadetro.plugin.TheCore.Common.Resource.AbstractConfigurationResource;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractLocalization extends AbstractConfigurationResource {

    private static final String FILE_PREFIX = "Locale_";

    private final String fallbackLocalePrefix;
    private YamlConfiguration fallback;

    protected AbstractLocalization(JavaPlugin plugin, String localePrefix, String fallbackLocalePrefix) {
        super(plugin, FILE_PREFIX + localePrefix);
        this.fallbackLocalePrefix = fallbackLocalePrefix;
        loadFallback();
    }

    public abstract String getMessageJoiningChar();

    /**
     * Reads the fallback locale again too.
     */
    @Override
    public void refresh() {
        loadFallback();
        super.refresh();
    }

    private void loadFallback() {
        String fileName = FILE_PREFIX + fallbackLocalePrefix + ".yml";
        fallback = YamlConfiguration.loadConfiguration(new File(getPlugin().getDataFolder(), fileName));
        fallback.setDefaults(loadBundled(getPlugin(), fileName));
    }

    /**
     * The text of the key; the key itself when no locale has it.
     */
    public String localize(String key) {
        return localize(key, key);
    }

    public String localize(String key, String defaultText) {
        String text = getConfig().getString(key);
        if (text == null) text = fallback.getString(key);
        return text == null ? defaultText : text;
    }

    /**
     * The units of the message, each localized (or raw) with its replacements, joined by the joining char.
     */
    public String localize(Message message) {
        return message.getUnits().stream()
                .map(unit -> unit.getReplacementData().applyOn(unit.getType() == MessageUnitType.RAW ? unit.getText() : localize(unit.getText())))
                .collect(Collectors.joining(getMessageJoiningChar()));
    }

    /**
     * The list of the key; empty when no locale has it.
     */
    public List<String> localizeList(String key) {
        return getConfig().isList(key) ? getConfig().getStringList(key) : fallback.getStringList(key);
    }

    public void sendLocalizedMessage(CommandSender sender, Message message) {
        sender.sendMessage(LibraryUtilities.colorMessage(localize(message)));
    }
}
