/*
 * Loads the visual settings of the voting options from the options configuration into fields and
 * hands them out through getters. init overrides the AbstractReloadableEntity hook and is where
 * every value is read; the constructor calls it once. A bad date pattern falls back to the
 * option's default pattern, and an unknown boss bar name triggers setDefaultValue plus a console
 * error. Two setters change a field and write the same value back to the options file, which lets
 * VotingOptionsValidator replace bad values. Info intervals are parsed from strings once, then
 * searched by value in getInfoIntervalFrom.
 */
package com.quadetro.plugin.Voting.Option.Section;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Locale;
import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Option.Section.Base.OptionSectionInstance;
import com.quadetro.plugin.TheCore.Common.Tuples.Interval;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.OptionsResource;
import com.quadetro.plugin.Voting.Voting;
import com.quadetro.plugin.Voting.VotingUtilities;

import java.io.File;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

public class VisualSection extends AbstractReloadableEntity implements OptionSectionInstance {
    /**
     * Each configured info interval string is split on a colon before its parts go to
     * VotingUtilities.validateInterval.
     */
    private static final String INTERVAL_SEPARATOR = ":";
    
    private DateTimeFormatter dateTimeFormatter;
    
    private String MessageJoiningChar;
    
    private boolean BossBarActivityFlag;
    
    private BarColor BossBarColor;
    private BarStyle BossBarStyle;
    
    private boolean ActionBarActivityFlag;
    
    private String ActionBarProgressChar;
    private int ActionBarProgressCount;
    private String ActionBarProgressColorPositive;
    private String ActionBarProgressColorNegative;
    
    private boolean InfoJoinActivityFlag;
    /**
     * Kept in configuration order, with entries rejected by validation left out, so it can be
     * shorter than the configured string list; VotingOptionsValidator compares the two sizes.
     */
    private List<Interval<Integer>> InfoIntervals;
    
    
    /**
     * Runs init so every field holds a configured value as soon as the object exists.
     */
    public VisualSection() {
        init();
    }
    
    @Override
    protected void init() {
        // DateTimeFormatter.ofPattern throws IllegalArgumentException for a malformed pattern; the
        // catch then builds the formatter from the default value of the same option path, cast to
        // String.
        final String dateTimePattern = OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__DATE_FORMAT.getPath());
        try {
            dateTimeFormatter = DateTimeFormatter.ofPattern(dateTimePattern);
        } catch (final IllegalArgumentException e) {
            dateTimeFormatter = DateTimeFormatter.ofPattern((String) GlobalOptionPath.VISUAL__DATE_FORMAT.getDefaultValue());
        }
        
        MessageJoiningChar = OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__CHAT__MESSAGE_JOINING_CHAR.getPath());
        
        BossBarActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.VISUAL__BOSS_BAR__ACTIVITY.getPath());
        // BarColor.valueOf throws IllegalArgumentException for a name that is not an enum
        // constant; the catch only calls setDefaultValue for the option path and logs a console
        // error, and the same pattern applies to the bar style below.
        try {
            BossBarColor = BarColor.valueOf(OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__BOSS_BAR__COLOR.getPath()));
        } catch (final IllegalArgumentException e) {
            setDefaultValue(GlobalOptionPath.VISUAL__BOSS_BAR__COLOR);
            ConsoleLogger.getInstance().error(Voting.getInstance().getName(), "&eUnknown boss bar color! Changing to default value...");
        }
        try {
            BossBarStyle = BarStyle.valueOf(OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__BOSS_BAR__STYLE.getPath()));
        } catch (final IllegalArgumentException e) {
            setDefaultValue(GlobalOptionPath.VISUAL__BOSS_BAR__STYLE);
            ConsoleLogger.getInstance().error(Voting.getInstance().getName(), "&eUnknown boss bar style! Changing to default value...");
        }
        
        ActionBarActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.VISUAL__ACTION_BAR__ACTIVITY.getPath());
        ActionBarProgressChar = OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__CHAR.getPath());
        ActionBarProgressCount = OptionsResource.get().getConfig().getInt(GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__COUNT.getPath());
        ActionBarProgressColorPositive = OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__COLOR__POSITIVE.getPath());
        ActionBarProgressColorNegative = OptionsResource.get().getConfig().getString(GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__COLOR__NEGATIVE.getPath());
    
        InfoJoinActivityFlag = OptionsResource.get().getConfig().getBoolean(GlobalOptionPath.VISUAL__INFO__JOIN__ACTIVITY.getPath());
        // Each string is split, validated, and dropped when the Optional is empty; each accepted
        // list A becomes an Interval built from A.get(1) - 1 and A.get(0), so a returned list of
        // 10 then 5 gives new Interval(4, 10).
        InfoIntervals = OptionsResource.get().getConfig().getStringList(GlobalOptionPath.VISUAL__INFO__INTERVAL.getPath()).stream()
                .map(I -> VotingUtilities.validateInterval(I.split(INTERVAL_SEPARATOR)))
                .filter(Optional::isPresent).map(Optional::get)
                .map(A -> new Interval<>(A.get(1) - 1, A.get(0)))
                .collect(Collectors.toList());
    }
    
    @Override
    public File getResourceFile() {
        return OptionsResource.get().getFile();
    }

    /**
     * Returns a new, empty ReplacementData for every locale; L is not read.
     */
    @Override
    public ReplacementData getReplacementData(final Locale L) {
        return new ReplacementData();
    }
    
    public DateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }
    
    public String getMessageJoiningChar() {
        return MessageJoiningChar;
    }
    
    public boolean isBossBarActive() {
        return BossBarActivityFlag;
    }
    
    public BarColor getBossBarColor() {
        return BossBarColor;
    }
    
    public BarStyle getBossBarStyle() {
        return BossBarStyle;
    }
    
    public boolean isActionBarActive() {
        return ActionBarActivityFlag;
    }
    
    public String getActionBarProgressChar() {
        return ActionBarProgressChar;
    }
    
    /**
     * Updates the field and persists the value under the progress char path, so memory and the
     * options file agree; the validator calls this to replace an empty char.
     */
    public void setActionBarProgressChar(final String V) {
        ActionBarProgressChar = V;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__CHAR.getPath(), V);
    }
    
    public int getActionBarProgressCount() {
        return ActionBarProgressCount;
    }
    
    /**
     * Same pairing of field update and file write for the count; the validator uses it when an
     * active action bar has a count outside 0 to 100.
     */
    public void setActionBarProgressCount(final int V) {
        ActionBarProgressCount = V;
        FileUtilities.updateField(OptionsResource.get().getFile(), GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__COUNT.getPath(), V);
    }
    
    public String getActionBarProgressColorPositive() {
        return ActionBarProgressColorPositive;
    }
    
    public String getActionBarProgressColorNegative() {
        return ActionBarProgressColorNegative;
    }
    
    public boolean isInfoJoinActive() {
        return InfoJoinActivityFlag;
    }
    
    public List<Interval<Integer>> getInfoIntervals() {
        return InfoIntervals;
    }
    
    /**
     * Scans intervals in list order and returns the first whose range contains the value with
     * edges included, so with overlapping entries the earlier one wins; returns null when nothing
     * matches or the list is empty.
     */
    public Interval<Integer> getInfoIntervalFrom(final int value) {
        return InfoIntervals.stream().filter(I -> I.isValueInIncludingEdges(value))
                .findFirst().orElse(null);
    }
    
}
