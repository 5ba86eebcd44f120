// Stand-in of the core library's option section: a class whose fields hold the options of one file.
package com.quadetro.plugin.TheCore.Common.Option.Section.Base;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Locale;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Option.Enum.OptionPath;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;

import java.io.File;
import java.lang.reflect.Field;

public interface OptionSectionInstance {

    File getResourceFile();

    ReplacementData getReplacementData(Locale locale);

    /**
     * Puts the option's default into the field named by its variable name, and into the file.
     */
    default void setDefaultValue(OptionPath optionPath) {
        try {
            Field field = getClass().getDeclaredField(optionPath.getVariableName());
            field.setAccessible(true);
            field.set(this, optionPath.getDefaultValue());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException("No option field " + optionPath.getVariableName() + " in " + getClass().getName(), e);
        }
        FileUtilities.updateField(getResourceFile(), optionPath.getPath(), optionPath.getDefaultValue());
    }
}
