/*
 * Caches the round timing settings, the pause and animation flags and the minimum player count,
 * all read from the options configuration by init(). Each setter assigns the cached field and then
 * writes the same value to the option's path in the options file, so memory and file agree after
 * the call. Flags have no setters here and change only when init() reads the configuration again.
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

public class RoundSection extends AbstractReloadableEntity implements OptionSectionInstance {

    /**
     * Durations, counts and speed are kept exactly as read; this class applies no unit conversion
     * or bounds.
     */
    private int RoundDuration;
    private boolean GlobalPauseActivityFlag;
    private int GlobalPauseDuration;
    private boolean PersonalPauseActivityFlag;
    private int PersonalPauseDuration;
    private int MinPlayerCount;
    private boolean TimeChangeAnimationActivityFlag;
    private int TimeChangeAnimationSpeed;
    private boolean TimeChangeAnimationClearWeatherActivityFlag;
    private boolean ConfirmationActivityFlag;

    public RoundSection() {
        // The constructor reads every value at once, so the options configuration must be loaded
        // before this section is built.
        init();
    }

    @Override
    protected void init() {
        // Each value is read from the path of its matching GlobalOptionPath constant, so changing
        // a path there changes where this reads from.
        this.RoundDuration = OptionsResource.get().getConfig().getInt(GlobalOptionPath.ROUND__DURATION.getPath());
        this.GlobalPauseActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ROUND__PAUSE__GLOBAL__ACTIVITY.getPath());
        this.GlobalPauseDuration = OptionsResource.get().getConfig().getInt(GlobalOptionPath.ROUND__PAUSE__GLOBAL__DURATION.getPath());
        this.PersonalPauseActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ROUND__PAUSE__PERSONAL__ACTIVITY.getPath());
        this.PersonalPauseDuration = OptionsResource.get().getConfig().getInt(GlobalOptionPath.ROUND__PAUSE__PERSONAL__DURATION.getPath());
        this.MinPlayerCount = OptionsResource.get().getConfig().getInt(GlobalOptionPath.ROUND__MIN_PLAYERS.getPath());
        this.TimeChangeAnimationActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ROUND__TIME_CHANGE_ANIMATION__ACTIVITY.getPath());
        this.TimeChangeAnimationSpeed = OptionsResource.get().getConfig().getInt(GlobalOptionPath.ROUND__TIME_CHANGE_ANIMATION__SPEED.getPath());
        this.TimeChangeAnimationClearWeatherActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ROUND__TIME_CHANGE_ANIMATION__CLEAR_WEATHER__ACTIVITY.getPath());
        this.ConfirmationActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.ROUND__CONFIRMATION__ACTIVITY.getPath());
    }

    public File getResourceFile() {
        return OptionsResource.get().getFile();
    }

    public ReplacementData getReplacementData(final Locale locale) {
        return new ReplacementData(new String[0]);
    }

    public int getRoundDuration() {
        return this.RoundDuration;
    }

    /**
     * The field changes first, then the value is written under ROUND__DURATION's path in the
     * options file; the other setters follow the same order.
     */
    public void setRoundDuration(final int value) {
        this.RoundDuration = value;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ROUND__DURATION.getPath(), value);
    }

    /**
     * A pause flag and its duration are independent: the duration is kept, and can be set, even
     * while the flag is false.
     */
    public boolean isGlobalPauseActive() {
        return this.GlobalPauseActivityFlag;
    }

    public int getGlobalPauseDuration() {
        return this.GlobalPauseDuration;
    }

    public void setGlobalPauseDuration(final int value) {
        this.GlobalPauseDuration = value;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ROUND__PAUSE__GLOBAL__DURATION.getPath(), value);
    }

    public boolean isPersonalPauseActive() {
        return this.PersonalPauseActivityFlag;
    }

    public int getPersonalPauseDuration() {
        return this.PersonalPauseDuration;
    }

    public void setPersonalPauseDuration(final int value) {
        this.PersonalPauseDuration = value;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ROUND__PAUSE__PERSONAL__DURATION.getPath(), value);
    }

    public int getMinPlayerCount() {
        return this.MinPlayerCount;
    }

    /**
     * The value is stored as given, zero and negative numbers included.
     */
    public void setMinPlayerCount(final int value) {
        this.MinPlayerCount = value;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ROUND__MIN_PLAYERS.getPath(), value);
    }

    public boolean isTimeChangeAnimationActive() {
        return this.TimeChangeAnimationActivityFlag;
    }

    /**
     * VotingOptions reports this cached speed under Round.Animation.Speed in its analytics map.
     */
    public int getTimeChangeAnimationSpeed() {
        return this.TimeChangeAnimationSpeed;
    }

    public void setTimeChangeAnimationSpeed(final int value) {
        this.TimeChangeAnimationSpeed = value;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.ROUND__TIME_CHANGE_ANIMATION__SPEED.getPath(), value);
    }

    /**
     * This flag and the confirmation flag below have no setters, so they change only when init()
     * reads the configuration again.
     */
    public boolean isTimeChangeAnimationClearWeatherActive() {
        return this.TimeChangeAnimationClearWeatherActivityFlag;
    }

    public boolean isConfirmationActive() {
        return this.ConfirmationActivityFlag;
    }

}
