/*
 * Describes every option of the voting options file as an enum constant carrying four things: a
 * dotted configuration path, a variable name, the expected Java type and a default value. The
 * section classes fill their fields by passing a constant's getPath() to the options
 * configuration, and GUISection also uses the constants themselves as map keys. The getters
 * implement the shared OptionPath interface, so other code can ask any option for its name, type
 * and default.
 */
package com.quadetro.plugin.Voting.Option.Enum;

import com.quadetro.plugin.TheCore.Advanced.Economy.Enums.EconomyType;
import com.quadetro.plugin.TheCore.Common.Option.Enum.OptionPath;
import com.quadetro.plugin.TheCore.Common.Tuples.Interval;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

/**
 * Constants are grouped by the segment after "Options" in their path: Command, Economy, Round,
 * Visual and GUI.
 */
public enum GlobalOptionPath implements OptionPath {

    // Command
    COMMAND__VOTING__ALIASES(
            "Options.Command.Voting.Aliases",
            "VotingAliases",
            List.class,
            Collections.singletonList("vot")
    ),
    /**
     * Both alias defaults are single-element immutable lists built by Collections.singletonList.
     */
    COMMAND__VOTING_ADMIN_ALIASES(
            "Options.Command.VotingAdmin.Aliases",
            "VotingAdminAliases",
            List.class,
            Collections.singletonList("votadmin")
    ),

    // Economy
    ECONOMY__ACTIVITY(
            "Options.Economy.Active",
            "ActivityFlag",
            boolean.class,
            false
    ),
    /**
     * EconomySection parses the stored text with EconomyType.ofName and falls back to NONE, so
     * this default matches that fallback.
     */
    ECONOMY__TYPE(
            "Options.Economy.Type",
            "Type",
            EconomyType.class,
            EconomyType.NONE
    ),

    // Round
    ROUND__DURATION(
            "Options.Round.Duration",
            "RoundDuration",
            int.class,
            60
    ),
    /**
     * Each pause kind has its own flag and duration constant. RoundSection reads both the global
     * and the personal pair, but offers setters only for the durations.
     */
    ROUND__PAUSE__GLOBAL__ACTIVITY(
            "Options.Round.Pause.Global.Active",
            "GlobalPauseActivityFlag",
            boolean.class,
            true
    ),
    ROUND__PAUSE__GLOBAL__DURATION(
            "Options.Round.Pause.Global.Duration",
            "GlobalPauseDuration",
            int.class,
            10
    ),
    ROUND__PAUSE__PERSONAL__ACTIVITY(
            "Options.Round.Pause.Personal.Active",
            "PersonalPauseActivityFlag",
            boolean.class,
            true
    ),
    ROUND__PAUSE__PERSONAL__DURATION(
            "Options.Round.Pause.Personal.Duration",
            "PersonalPauseDuration",
            int.class,
            300
    ),
    ROUND__MIN_PLAYERS(
            "Options.Round.MinPlayers",
            "MinPlayerCount",
            int.class,
            2
    ),
    ROUND__TIME_CHANGE_ANIMATION__ACTIVITY(
            "Options.Round.TimeChangeAnimation.Active",
            "TimeChangeAnimationActivityFlag",
            boolean.class,
            true
    ),
    ROUND__TIME_CHANGE_ANIMATION__SPEED(
            "Options.Round.TimeChangeAnimation.Speed",
            "TimeChangeAnimationSpeed",
            int.class,
            100
    ),
    ROUND__TIME_CHANGE_ANIMATION__CLEAR_WEATHER__ACTIVITY(
            "Options.Round.TimeChangeAnimation.ClearWeather.Active",
            "TimeChangeAnimationClearWeatherActivityFlag",
            boolean.class,
            true
    ),
    ROUND__CONFIRMATION__ACTIVITY(
            "Options.Round.Confirmation.Active",
            "ConfirmationActivityFlag",
            boolean.class,
            false
    ),

    // Visual
    VISUAL__DATE_FORMAT(
            "Options.Visual.DateFormat",
            "DateTimePattern",
            String.class,
            "dd.MM.yyyy HH:mm"
    ),
    /**
     * Its default, a single space, equals the fixed joining string that LocalizationManager
     * returns.
     */
    VISUAL__CHAT__MESSAGE_JOINING_CHAR(
            "Options.Visual.Chat.MessageJoiningChar",
            "MessageJoiningChar",
            String.class,
            " "
    ),
    VISUAL__BOSS_BAR__ACTIVITY(
            "Options.Visual.BossBar.Active",
            "BossBarActivityFlag",
            boolean.class,
            true
    ),
    /**
     * BarColor.valueOf looks the constant up by name when this enum is initialized. An unknown
     * name would throw IllegalArgumentException and make the whole enum fail to initialize; the
     * same holds for the BarStyle lookup below.
     */
    VISUAL__BOSS_BAR__COLOR(
            "Options.Visual.BossBar.Color",
            "BossBarColor",
            BarColor.class,
            BarColor.valueOf("BLUE")
    ),
    VISUAL__BOSS_BAR__STYLE(
            "Options.Visual.BossBar.Style",
            "BossBarStyle",
            BarStyle.class,
            BarStyle.valueOf("SEGMENTED_20")
    ),
    VISUAL__ACTION_BAR__ACTIVITY(
            "Options.Visual.ActionBar.Active",
            "ActionBarActivityFlag",
            boolean.class,
            true
    ),
    /**
     * VotingOptions reports this character and the count below in its analytics data.
     */
    VISUAL__ACTION_BAR__PROGRESS__CHAR(
            "Options.Visual.ActionBar.Progress.Char",
            "ActionBarProgressChar",
            String.class,
            "●"
    ),
    VISUAL__ACTION_BAR__PROGRESS__COUNT(
            "Options.Visual.ActionBar.Progress.Count",
            "ActionBarProgressCount",
            int.class,
            10
    ),
    /**
     * Both colour defaults are raw strings with an ampersand prefix; nothing in this enum
     * translates them.
     */
    VISUAL__ACTION_BAR__PROGRESS__COLOR__POSITIVE(
            "Options.Visual.ActionBar.Progress.Color.Positive",
            "ActionBarProgressColorPositive",
            String.class,
            "&a"
    ),
    VISUAL__ACTION_BAR__PROGRESS__COLOR__NEGATIVE(
            "Options.Visual.ActionBar.Progress.Color.Negative",
            "ActionBarProgressColorNegative",
            String.class,
            "&c"
    ),
    VISUAL__INFO__JOIN__ACTIVITY(
            "Options.Visual.Info.Join.Active",
            "InfoJoinActivityFlag",
            boolean.class,
            true
    ),
    /**
     * The default is a list of four Interval objects made by Arrays.asList, so its size is fixed:
     * elements may be replaced but not added or removed.
     */
    VISUAL__INFO__INTERVAL(
            "Options.Visual.Info.Interval",
            "InfoIntervals",
            List.class,
            Arrays.asList(
                    new Interval(55, 60),
                    new Interval(40, 45),
                    new Interval(25, 30),
                    new Interval(1, 10)
            )
    ),

    // GUI
    GUI__INVISIBLE_DELIMITER__ACTIVITY(
            "Options.GUI.InvisibleDelimiter.Active",
            "InvisibleDelimiterActivityFlag",
            boolean.class,
            false
    ),

    /**
     * The three GUI line-count constants have an empty variable name. GUISection keys its
     * line-count map by these constants instead of using fields, and returns 6 for any key it
     * lacks.
     */
    GUI__BASE__VOTING_UNIT__LINE_COUNT(
            "Options.GUI.Base.VotingUnitGUI.LineCount",
            "",
            int.class,
            1
    ),
    GUI__BASE__VOTING_VOTE__LINE_COUNT(
            "Options.GUI.Base.VotingVoteGUI.LineCount",
            "",
            int.class,
            1
    ),
    GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT(
            "Options.GUI.Base.VotingConfirmationGUI.LineCount",
            "",
            int.class,
            1
    );

    /**
     * All four fields are set once by the constructor and are read only through the OptionPath
     * getters.
     */
    private final String path;
    private final String variableName;
    private final Class<?> variableClass;
    private final Object defaultValue;

    /**
     * Arguments come in the order path, variable name, class, default. Primitive options use
     * boolean.class or int.class, so their defaults are boxed into Object.
     */
    GlobalOptionPath(final String path, final String variableName, final Class<?> variableClass, final Object defaultValue) {
        this.path = path;
        this.variableName = variableName;
        this.variableClass = variableClass;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getVariableName() {
        return this.variableName;
    }

    @Override
    public Class<?> getVariableClass() {
        return this.variableClass;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

}
