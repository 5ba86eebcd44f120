/*
 * Checks the loaded voting options against fixed limits as soon as it is constructed and records
 * the outcome in one VotingValidationResult. The constructor runs five checks in a fixed order:
 * server version, economy, GUI line counts, round timing, then visual settings. Each check reads
 * its section through VotingOptions.get(), so the options must already be loaded before this
 * object is built. Only an unsupported server version is recorded as an error; other problems are
 * repaired by writing the option's default, or by turning economy off, and recorded as warnings.
 * Callers read the collected messages through getResult.
 */
package com.quadetro.plugin.Voting.Option.Validator;

import com.quadetro.plugin.TheCore.Advanced.Economy.EconomyManager;
import com.quadetro.plugin.TheCore.Advanced.Economy.Enums.EconomyType;
import com.quadetro.plugin.TheCore.Common.Version.ServerVersion;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Option.Section.EconomySection;
import com.quadetro.plugin.Voting.Option.Section.GUISection;
import com.quadetro.plugin.Voting.Option.Section.RoundSection;
import com.quadetro.plugin.Voting.Option.Section.VisualSection;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Resource.OptionsResource;

public class VotingOptionsValidator {
    
    /**
     * Accumulates messages from every check and is returned as-is by getResult.
     */
    private final VotingValidationResult SVR = new VotingValidationResult();
    
    public VotingOptionsValidator() {
        validateBasicRequirements();
        validateEconomySection();
        validateGUISection();
        validateRoundSection();
        validateVisualSection();
    }
    
    private void validateBasicRequirements() {
        // A null version is the only case recorded as an error, which is what makes
        // isCriticalIssue return true.
        if (ServerVersion.getVersion() == null) {
            SVR.addError("Unsupported Minecraft version.");
        }
    }
    
    private void validateEconomySection() {
        final EconomySection ES = VotingOptions.get().getEconomySection();
        // Runs only for an active economy; short-circuiting skips the service lookup when the type
        // is NONE, and either NONE or a missing service turns economy off.
        if (ES.isActive() && (ES.getType() == EconomyType.NONE || EconomyManager.getService(ES.getType()) == null)) {
            ES.setActivity(false);
            SVR.addWarning("&eCannot find running Eco-Plugin! Turning off Economy...");
        }
    }
    
    private void validateGUISection() {
        final GUISection GS = VotingOptions.get().getGuiSection();
        
        // Each inventory must have 1 to 6 lines inclusive; a value such as 0 or 7 is replaced by
        // that path's default cast to int. The three checks are independent, so one run can add up
        // to three warnings.
        final int ULC = GS.getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT);
        final int VLC = GS.getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT);
        final int VCC = GS.getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT);
        
        if (ULC < 1 || ULC > 6) {
            GS.setInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT, (int) GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT.getDefaultValue());
            SVR.addWarning("&eCount of lines at UnitGUI is out of range! Changing to default value...");
        }
        if (VLC < 1 || VLC > 6) {
            GS.setInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT, (int) GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT.getDefaultValue());
            SVR.addWarning("&eCount of lines at VoteGUI is out of range! Changing to default value...");
        }
        if (VCC < 1 || VCC > 6) {
            GS.setInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT, (int) GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT.getDefaultValue());
            SVR.addWarning("&eCount of lines at ConfigurationGUI is out of range! Changing to default value...");
        }
    }
    
    private void validateRoundSection() {
        final RoundSection RS = VotingOptions.get().getRoundSection();
        // Round duration is accepted from 10 to 3600 inclusive; 5 or 3601 are reset to the
        // default.
        if (RS.getRoundDuration() < 10 || RS.getRoundDuration() > 3600) {
            RS.setRoundDuration((int) GlobalOptionPath.ROUND__DURATION.getDefaultValue());
            SVR.addWarning("&eRound duration is out of range! Changing to default value...");
        }
        // Minimum players must be at least 1, while the two pause checks below allow zero and only
        // reject negatives.
        if (RS.getMinPlayerCount() < 1) {
            RS.setMinPlayerCount((int) GlobalOptionPath.ROUND__MIN_PLAYERS.getDefaultValue());
            SVR.addWarning("&eMin players at round is out of range! Changing to default value...");
        }
        if (RS.getGlobalPauseDuration() < 0) {
            RS.setGlobalPauseDuration((int) GlobalOptionPath.ROUND__PAUSE__GLOBAL__DURATION.getDefaultValue());
            SVR.addWarning("&ePause duration is out of range! Changing to default value...");
        }
        if (RS.getPersonalPauseDuration() < 0) {
            RS.setPersonalPauseDuration((int) GlobalOptionPath.ROUND__PAUSE__PERSONAL__DURATION.getDefaultValue());
            SVR.addWarning("&ePersonal pause duration is out of range! Changing to default value...");
        }
        // Animation speed is accepted from 50 to 750 inclusive.
        if (RS.getTimeChangeAnimationSpeed() < 50 || RS.getTimeChangeAnimationSpeed() > 750) {
            RS.setTimeChangeAnimationSpeed((int) GlobalOptionPath.ROUND__TIME_CHANGE_ANIMATION__SPEED.getDefaultValue());
            SVR.addWarning("&eAnimation speed is out of range! Changing to default value...");
        }
    }
    
    private void validateVisualSection() {
        final VisualSection VS = VotingOptions.get().getVisualSection();
        // Both action bar checks apply only when the bar is active, so an inactive bar keeps
        // whatever char and count are configured; the setters also write the replacement to the
        // options file.
        if (VS.isActionBarActive() && (VS.getActionBarProgressChar().isEmpty())) {
            VS.setActionBarProgressChar((String) GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__CHAR.getDefaultValue());
            SVR.addWarning("&eCannot use none ProgressBar's char! Changing to default value...");
        }
        // Bounds are inclusive, so a count of 0 or 100 passes.
        if (VS.isActionBarActive() && (VS.getActionBarProgressCount() < 0 || VS.getActionBarProgressCount() > 100)) {
            VS.setActionBarProgressCount((int) GlobalOptionPath.VISUAL__ACTION_BAR__PROGRESS__COUNT.getDefaultValue());
            SVR.addWarning("&eCount of ProgressBar's char is out of range! Changing to default value...");
        }
        // Compares the raw configured list with the parsed intervals: three entries of which one
        // fails validation give 3 against 2 and a warning, yet nothing is rewritten and the valid
        // intervals stay in use.
        if (OptionsResource.get().getConfig().getStringList(GlobalOptionPath.VISUAL__INFO__INTERVAL.getPath()).size() != VS.getInfoIntervals().size()) {
            SVR.addWarning("&eSome of intervals are incorrect! Only valid will be used...");
        }
    }
    
    public VotingValidationResult getResult() {
        return SVR;
    }
    
}
