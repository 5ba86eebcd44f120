/*
 * Runs a vote that changes a world's time and weather according to the unit's weather result.
 * Applying the result sets the time, either at once or through TimeChangeAnimation, then storm,
 * thunder and weather duration for each value the result holds, and finally runs its global
 * commands as the console. Every message uses "state" from the unit's localized weather alias and
 * "world" from the world alias. The start message and vote info add the initiator, and the boss
 * bar and vote info add the countdown as "time".
 */
package com.quadetro.plugin.Voting.Round.Category;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Message;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Round.Animation.TimeChangeAnimation;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundInitiator;
import com.quadetro.plugin.Voting.Round.VotingRound;
import com.quadetro.plugin.Voting.Unit.Result.VotingUnitWeatherResult;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class VotingWeatherRound extends VotingRound {

    public VotingWeatherRound(final VotingUnit votingUnit, final VotingRoundInitiator initiator, final World world) {
        super(votingUnit, initiator, world);
        // Announces the round as soon as it is built; the start message needs only the unit, world
        // and initiator passed to the superclass constructor.
        super.sendStartMessage();
    }

    @Override
    protected void applyResult() {
        // The cast requires that a weather round be created only with a unit whose result is a
        // VotingUnitWeatherResult; any other result type throws ClassCastException.
        final VotingUnitWeatherResult result = (VotingUnitWeatherResult) super.getVotingUnit().getResult();
        result.getTime().ifPresent(time -> {
            // The animation ends at the result's time, wrapping through midnight if needed. When
            // its own clear-weather option is on, it turns storm and thunder off on each tick it
            // runs, after the values set below.
            if (VotingOptions.get().getRoundSection().isTimeChangeAnimationActive()) {
                new TimeChangeAnimation(world, time);
            } else {
                world.setTime(time);
            }
        });
        // Each setting is applied only when the result holds it; an absent value leaves the
        // world's current state as it is.
        result.isRainActive().ifPresent(world::setStorm);
        result.isLightingActive().ifPresent(world::setThundering);
        result.getWeatherDuration().ifPresent(world::setWeatherDuration);
        // Unlike the custom round, these commands are sent without placeholder replacement.
        result.getGlobalCommands().forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
    }

    @Override
    protected String getStartMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Start.Weather",
                        new ReplacementData(new String[]{
                                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                                super.getWorld().getName()),
                                "initiator", votingRoundInitiator.getInitiatorName()})));
    }

    @Override
    protected String getJoinMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Join.Weather",
                        new ReplacementData(new String[]{
                                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                                super.getWorld().getName())})));
    }

    @Override
    protected String getFailMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Result.Fail.Weather",
                        new ReplacementData(new String[]{
                                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                                super.getWorld().getName())})));
    }

    @Override
    protected String getSuccessMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new VotingChatMessage("Success.Round.Result.Success.Weather",
                        new ReplacementData(new String[]{
                                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                                super.getWorld().getName())})));
    }

    @Override
    protected String getBossBarMessage() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return localization.localize(
                new Message("BossBar.Category.Weather",
                        new ReplacementData(new String[]{
                                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                                super.getWorld().getName()),
                                "time", String.valueOf(super.getCountDown())})));
    }

    @Override
    public ReplacementData getVoteInfoReplacementData() {
        final LocalizationManager localization = Voting.getInstance().getLocalizationManager();
        return new ReplacementData(new String[]{
                "state", localization.localize("Alias.Unit.Weather." + votingUnit.getKey()),
                "world", localization.localize("Alias.World." + super.getWorld().getName(),
                super.getWorld().getName()),
                "time", String.valueOf(super.getCountDown()),
                "initiator", votingRoundInitiator.getInitiatorName()});
    }
}
