/*
 * Runs a vote for a configurable unit whose result is a list of console commands and whose
 * messages are keyed by the unit's key. The constructor builds a flat placeholder list holding the
 * initiator name plus one "p_"-prefixed entry per unit parameter. It turns that list into
 * replacement data and only then announces the start. The message getters localize with that data,
 * while the boss bar and vote info copy the list and append the current countdown as "time".
 */
package com.quadetro.plugin.Voting.Round.Category;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Message;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundInitiator;
import com.quadetro.plugin.Voting.Round.VotingRound;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Unit.VotingUnitParameter;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class VotingCustomRound extends VotingRound {

    /**
     * Holds alternating placeholder names and values: the initiator first, then each unit
     * parameter in order. The list is not changed after the constructor, so the copies below can
     * extend it.
     */
    private final List<String> parameterReplacements = new ArrayList<>();
    private final ReplacementData replacementData;

    public VotingCustomRound(final VotingUnit votingUnit, final VotingRoundInitiator initiator, final World world, final List<String> parameterValues) {
        super(votingUnit, initiator, world);
        parameterReplacements.add("initiator");
        parameterReplacements.add(this.votingRoundInitiator.getInitiatorName());
        // Optional parameters left out by the initiator fall back to their default value
        for (int i = 0; i < votingUnit.getParameters().size(); i++) {
            final VotingUnitParameter parameter = votingUnit.getParameters().get(i);
            parameterReplacements.add("p_" + parameter.getName());
            // Example: for parameters a (required) and b (optional) with the values ["5"], p_a is
            // 5 and p_b takes b's default. Every parameter that is not optional needs a value at
            // its own index in parameterValues.
            parameterReplacements.add(
                    parameter.isOptional() && i >= parameterValues.size() ?
                            parameter.getDefaultValue() : parameterValues.get(i));
        }
        this.replacementData = new ReplacementData(parameterReplacements.toArray(new String[0]));
        // Must run after replacementData is assigned, because getStartMessage reads it.
        super.sendStartMessage();
    }

    @Override
    protected void applyResult() {
        // The placeholders in each of the result's global commands are filled in, then the command
        // runs as the console sender.
        votingUnit.getResult().getGlobalCommands().forEach(command -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacementData.applyOn(command));
        });
    }

    @Override
    protected String getStartMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Start.Custom." + votingUnit.getKey(), replacementData));
    }

    @Override
    protected String getJoinMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Join.Custom." + votingUnit.getKey(), replacementData));
    }

    @Override
    protected String getFailMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Result.Fail.Custom." + votingUnit.getKey(), replacementData));
    }

    @Override
    protected String getSuccessMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Result.Success.Custom." + votingUnit.getKey(), replacementData));
    }

    @Override
    protected String getBossBarMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        // Copying leaves parameterReplacements unchanged, so each call appends the countdown value
        // current at that moment.
        final List<String> bossBarReplacements = new ArrayList<>(parameterReplacements);
        bossBarReplacements.add("time");
        bossBarReplacements.add(String.valueOf(super.getCountDown()));
        return localization.localize(
                new Message("BossBar.Category.Custom." + votingUnit.getKey(),
                        new ReplacementData(bossBarReplacements.toArray(new String[0]))));
    }

    @Override
    public ReplacementData getVoteInfoReplacementData() {
        // Uses the same extension as the boss bar, but returns the data to the caller instead of a
        // localized string.
        final List<String> voteInfoReplacements = new ArrayList<>(parameterReplacements);
        voteInfoReplacements.add("time");
        voteInfoReplacements.add(super.getCountDown() + "");
        return new ReplacementData(voteInfoReplacements.toArray(new String[0]));
    }
}
