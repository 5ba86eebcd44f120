/*
 * Keeps the invisible-delimiter flag and the inventory line counts of the three base voting GUIs,
 * read from the options configuration. Line counts sit in a map keyed by GlobalOptionPath
 * constants, so callers pass the constant of the GUI they build. setInventoryLineCountOf updates
 * both the map and the options file.
 */
package com.quadetro.plugin.Voting.Option.Section;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Locale;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Option.Section.Base.OptionSectionInstance;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.OptionsResource;

import java.io.File;
import java.util.HashMap;

public class GUISection extends AbstractReloadableEntity implements OptionSectionInstance {

    private boolean InvisibleDelimiterActivityFlag;
    /**
     * A refresh overwrites the three fixed entries in the same map, so keys added through
     * setInventoryLineCountOf are kept.
     */
    private final HashMap<GlobalOptionPath, Integer> INVENTORY_LINE_COUNT;

    public GUISection() {
        // The map must exist before init() runs on the next line, since init() writes into it.
        this.INVENTORY_LINE_COUNT = new HashMap<>();
        init();
    }

    @Override
    protected void init() {
        this.InvisibleDelimiterActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.GUI__INVISIBLE_DELIMITER__ACTIVITY.getPath());
        this.INVENTORY_LINE_COUNT.put(GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT, OptionsResource.get().getConfig().getInt(GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT.getPath()));
        this.INVENTORY_LINE_COUNT.put(GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT, OptionsResource.get().getConfig().getInt(GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT.getPath()));
        this.INVENTORY_LINE_COUNT.put(GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT, OptionsResource.get().getConfig().getInt(GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT.getPath()));
    }

    public File getResourceFile() {
        return OptionsResource.get().getFile();
    }

    public ReplacementData getReplacementData(final Locale locale) {
        return new ReplacementData(new String[0]);
    }

    public boolean isInvisibleDelimiterActive() {
        return this.InvisibleDelimiterActivityFlag;
    }

    public int getInventoryLineCountOf(final GlobalOptionPath optionPath) {
        // A constant without an entry yields 6; for example,
        // getInventoryLineCountOf(ROUND__DURATION) returns 6.
        return this.INVENTORY_LINE_COUNT.getOrDefault(optionPath, 6);
    }

    /**
     * The count is stored as given and written under the option's own path in the options file.
     */
    public void setInventoryLineCountOf(final GlobalOptionPath option, final int lineCount) {
        this.INVENTORY_LINE_COUNT.put(option, lineCount);
        FileUtilities.updateField(OptionsResource.get().getFile(), option.getPath(), lineCount);
    }

}
