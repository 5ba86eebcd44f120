/*
 * Caches whether the economy feature is on and which economy type is configured, both read from
 * the options configuration in init(). The activity flag can be changed at runtime: setActivity
 * updates the cached value and writes it back to the options file.
 */
package com.quadetro.plugin.Voting.Option.Section;

import com.quadetro.plugin.TheCore.Advanced.Economy.Enums.EconomyType;
import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Locale;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Option.Section.Base.OptionSectionInstance;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.OptionsResource;

import java.io.File;

public class EconomySection extends AbstractReloadableEntity implements OptionSectionInstance {

    private boolean ActivityFlag;
    private EconomyType Type;

    public EconomySection() {
        init();
    }

    @Override
    protected void init() {
        this.ActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ECONOMY__ACTIVITY.getPath());
        // An unrecognised type name does not fail here, because ofName's empty result is replaced
        // with EconomyType.NONE, so Type is never null after init().
        this.Type = EconomyType.ofName(OptionsResource.get().getConfig().getString(GlobalOptionPath.ECONOMY__TYPE.getPath()))
                .orElse(EconomyType.NONE);
    }

    public File getResourceFile() {
        return OptionsResource.get().getFile();
    }

    public ReplacementData getReplacementData(final Locale locale) {
        return new ReplacementData(new String[0]);
    }

    public boolean isActive() {
        return this.ActivityFlag;
    }

    public void setActivity(final boolean value) {
        this.ActivityFlag = value;
        // The cached field is set before the file write, so readers see the new value even if that
        // write throws.
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ECONOMY__ACTIVITY.getPath(), value);
    }

    public EconomyType getType() {
        return this.Type;
    }

}
