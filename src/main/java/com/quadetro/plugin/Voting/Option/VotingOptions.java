/*
 * Gives one shared access point to the five option sections, created eagerly as a static singleton
 * when the class is first loaded. Its init() refreshes every section in turn.
 * buildAnalyticsAdditionalData gathers chosen values from the economy, round and visual sections
 * into nested maps.
 */
package com.quadetro.plugin.Voting.Option;

import com.quadetro.plugin.Voting.Option.Section.CommandSection;
import com.quadetro.plugin.Voting.Option.Section.EconomySection;
import com.quadetro.plugin.Voting.Option.Section.GUISection;
import com.quadetro.plugin.Voting.Option.Section.RoundSection;
import com.quadetro.plugin.Voting.Option.Section.VisualSection;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;

import java.util.HashMap;
import java.util.Map;

public class VotingOptions extends AbstractReloadableEntity {

    /**
     * The instance is built during class initialization, so each section's constructor reads the
     * options configuration at that moment. OptionsResource must be ready before VotingOptions is
     * first used.
     */
    private static final VotingOptions instance = new VotingOptions();
    public static VotingOptions get() {
        return instance;
    }

    private final CommandSection commandSection;
    private final EconomySection economySection;
    private final GUISection guiSection;
    private final RoundSection roundSection;
    private final VisualSection visualSection;

    /**
     * The constructor is private, so get() is the only way to reach the sections; each section's
     * constructor runs its own init().
     */
    private VotingOptions() {
        this.commandSection = new CommandSection();
        this.economySection = new EconomySection();
        this.guiSection = new GUISection();
        this.roundSection = new RoundSection();
        this.visualSection = new VisualSection();
    }

    public CommandSection getCommandSection() {
        return this.commandSection;
    }

    public EconomySection getEconomySection() {
        return this.economySection;
    }

    public GUISection getGuiSection() {
        return this.guiSection;
    }

    public RoundSection getRoundSection() {
        return this.roundSection;
    }

    public VisualSection getVisualSection() {
        return this.visualSection;
    }

    @Override
    protected void init() {
        // Sections are refreshed one after another in the order they are declared.
        this.commandSection.refresh();
        this.economySection.refresh();
        this.guiSection.refresh();
        this.roundSection.refresh();
        this.visualSection.refresh();
    }

    /**
     * A new nested map is built on each call, and command and GUI options are left out. For
     * example, with economy off and type NONE, Economy maps to {Activity=false, Type=NONE}. Round
     * holds Duration plus Pause, Animation and Confirmation submaps.
     */
    public Map<String, Object> buildAnalyticsAdditionalData() {
        final Map<String, Object> economyData = new HashMap<>();
        economyData.put("Activity", this.economySection.isActive());
        // getType() cannot be null after EconomySection's init, because a failed parse falls back
        // to NONE. name() turns the constant into its name as a string.
        economyData.put("Type", this.economySection.getType().name());

        final Map<String, Object> roundData = new HashMap<>();

        roundData.put("Duration", this.roundSection.getRoundDuration());

        final Map<String, Object> roundPauseData = new HashMap<>();
        roundPauseData.put("GlobalActivity", this.roundSection.isGlobalPauseActive());
        roundPauseData.put("PersonalActivity", this.roundSection.isPersonalPauseActive());

        roundData.put("Pause", roundPauseData);

        final Map<String, Object> roundTimeChangeAnimationData = new HashMap<>();
        roundTimeChangeAnimationData.put("Activity", this.roundSection.isTimeChangeAnimationActive());
        roundTimeChangeAnimationData.put("Speed", this.roundSection.getTimeChangeAnimationSpeed());

        roundData.put("Animation", roundTimeChangeAnimationData);

        final Map<String, Object> roundConfirmationData = new HashMap<>();
        roundConfirmationData.put("Activity", this.roundSection.isConfirmationActive());

        roundData.put("Confirmation", roundConfirmationData);

        final Map<String, Object> visualData = new HashMap<>();
        final Map<String, Object> visualBossBarData = new HashMap<>();
        visualBossBarData.put("Activity", this.visualSection.isBossBarActive());
        final Map<String, Object> visualActionBarData = new HashMap<>();
        visualActionBarData.put("Activity", this.visualSection.isActionBarActive());
        final Map<String, Object> visualActionBarProgressData = new HashMap<>();
        // The progress character and count go into a Progress map nested under ActionBar, beside
        // its Activity flag.
        visualActionBarProgressData.put("Char", this.visualSection.getActionBarProgressChar());
        visualActionBarProgressData.put("Count", this.visualSection.getActionBarProgressCount());
        visualActionBarData.put("Progress", visualActionBarProgressData);

        visualData.put("BossBar", visualBossBarData);
        visualData.put("ActionBar", visualActionBarData);

        // The top-level keys are Economy, Round and Visual. HashMap keeps no insertion order, so
        // consumers must look entries up by key.
        final Map<String, Object> additionalData = new HashMap<>();
        additionalData.put("Economy", economyData);
        additionalData.put("Round", roundData);
        additionalData.put("Visual", visualData);

        return additionalData;
    }

}
