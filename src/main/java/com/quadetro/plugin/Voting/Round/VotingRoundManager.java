/*
 * Tracks running voting rounds, active pauses and each player's last round start, and decides
 * whether a player may start a round or cast a vote. init picks roundStartMethod: either a direct
 * call to startRoundIfPossible, or a confirmation GUI that players without the bypass permission
 * go through first. startRoundIfPossible runs its checks in a fixed order, charges any price,
 * closes open unit GUIs and then calls addRound. voteIfPossible finds the round that covers the
 * player's world and records a Vote after its own checks and charge. Rounds and pauses apply
 * either to every world (unit type GLOBAL) or to a single World, and closeAll cancels and empties
 * all three lists.
 */
package com.quadetro.plugin.Voting.Round;

import com.quadetro.plugin.TheCore.Advanced.Economy.EconomyManager;
import com.quadetro.plugin.TheCore.Advanced.Economy.EconomyService;
import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.GUI.Base.VotingUnitGUI;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Permission.VotingPermission;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Round.Category.VotingCustomRound;
import com.quadetro.plugin.Voting.Round.Category.VotingWeatherRound;
import com.quadetro.plugin.Voting.Round.Enum.RoundInitiatorType;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundInitiator;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundPlayerInitiator;
import com.quadetro.plugin.Voting.Round.Lambda.VotingRoundFilterCriteria;
import com.quadetro.plugin.Voting.Round.Lambda.VotingRoundStartMethod;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Unit.VotingUnitParsingResult;
import com.quadetro.plugin.Voting.Voting;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class VotingRoundManager extends AbstractReloadableEntity {

    /**
     * Takes the same (player, unit, args) inputs as startRoundIfPossible and is replaced every
     * time init runs.
     */
    @Getter
    private VotingRoundStartMethod roundStartMethod;
    /**
     * Kept in insertion order; getRound and voteIfPossible use the first match, so order decides
     * which round wins when several match.
     */
    private final List<VotingRound> rounds = new ArrayList<>();
    private final List<VotingPause> pauses = new ArrayList<>();
    /**
     * Holds at most one entry per player UUID, because addRound removes the old entry before
     * adding a new one.
     */
    private final List<PlayerHistory> playerHistories = new ArrayList<>();

    /**
     * Calling init here means roundStartMethod is set before any caller can read it.
     */
    public VotingRoundManager() {
        init();
    }

    /**
     * The confirmation option is read only here, so a changed option takes effect only when init
     * runs again.
     */
    @Override
    protected void init() {
        if (VotingOptions.get().getRoundSection().isConfirmationActive())
            roundStartMethod = (p, v, s) -> {
                if (p.hasPermission(VotingPermission.ROUND__CONFIRMATION__BY_PASS.getKey()))
                    startRoundIfPossible(p, v, s);
                else
                    VotingGUIManager.getInstance().newVotingConfirmationGUI(p, v, s);
            };
        else
            roundStartMethod = this::startRoundIfPossible;
    }

    /**
     * Performs no availability, permission or price checks; startRoundIfPossible does those before
     * calling it. Only WEATHER and CUSTOM create a round; any other category adds nothing, but the
     * player history below is still refreshed.
     */
    public void addRound(VotingUnit votingUnit, VotingRoundInitiator initiator, World world, List<String> args) {
        switch (votingUnit.getCategory()) {

            case WEATHER -> {
                VotingWeatherRound weatherRound = new VotingWeatherRound(votingUnit, initiator, world);
                rounds.add(weatherRound);
                weatherRound.addInitiateVoteIfPossible();
            }
            case CUSTOM -> {
                VotingCustomRound customRound = new VotingCustomRound(votingUnit, initiator, world, args);
                rounds.add(customRound);
                customRound.addInitiateVoteIfPossible();
            }
        }
        // Only player-started rounds count toward the personal pause, and only while that option
        // is on; replacing the entry resets that player's cooldown.
        if (VotingOptions.get().getRoundSection().isPersonalPauseActive() && initiator.getInitiatorType() == RoundInitiatorType.PLAYER) {
            // The cast depends on a PLAYER initiator type always being a
            // VotingRoundPlayerInitiator.
            VotingRoundPlayerInitiator playerInitiator = (VotingRoundPlayerInitiator) initiator;
            getPlayerHistory(playerInitiator.getPlayer()).ifPresent(playerHistories::remove);
            playerHistories.add(new PlayerHistory(playerInitiator.getPlayer().getUniqueId()));
        }
    }

    public void delRound(VotingRound round) {
        rounds.remove(round);
    }

    /**
     * Each round and pause gets forcedCancel before the lists are emptied; player histories are
     * dropped too, which clears every personal cooldown.
     */
    public void closeAll() {
        rounds.forEach(VotingRound::forcedCancel);
        pauses.forEach(VotingPause::forcedCancel);
        rounds.clear();
        pauses.clear();
        playerHistories.clear();
    }

    /**
     * Returns the earliest-added round that meets the criteria, or empty if none does.
     */
    public Optional<VotingRound> getRound(VotingRoundFilterCriteria criteria) {
        return rounds.stream().filter(criteria::meets).findFirst();
    }

    public boolean isAbleToStartRound(VotingUnitType type, World world) {
        // A global unit needs no round running anywhere. A local unit needs no global round and no
        // round in the same world.
        if (type == VotingUnitType.GLOBAL)
            return rounds.isEmpty();
        return isAbleToStartRound(world);
    }

    /**
     * For example, a local round in world A blocks a new local start in A but not in B, while any
     * global round blocks both.
     */
    public boolean isAbleToStartRound(World world) {
        return rounds.stream().noneMatch(v -> v.getVotingUnit().getType() == VotingUnitType.GLOBAL || v.getWorld().equals(world));
    }

    public void addPause(VotingUnit votingUnit, World world) {
        pauses.add(new VotingPause(votingUnit, world));
    }

    public void delPause(VotingPause pause) {
        pauses.remove(pause);
    }

    /**
     * A single global pause blocks every world.
     */
    public boolean isPauseActive(World world) {
        return pauses.stream().anyMatch(p -> p.getVotingUnit().getType() == VotingUnitType.GLOBAL || p.getWorld().equals(world));
    }

    /**
     * Uses the same match as isPauseActive but returns the pause itself, so its countdown can be
     * shown to the player.
     */
    public Optional<VotingPause> getPause(World world) {
        return pauses.stream().filter(p -> p.getVotingUnit().getType() == VotingUnitType.GLOBAL || p.getWorld().equals(world)).findFirst();
    }

    public Optional<PlayerHistory> getPlayerHistory(Player player) {
        return playerHistories.stream().filter(p -> p.getUUID().equals(player.getUniqueId())).findFirst();
    }

    /**
     * Checks run in order: parameters, pause, personal cooldown, minimum players, running round,
     * permission, restricted world, then price. The first failure sends its message and returns,
     * so money is taken only after every other check has passed.
     */
    public void startRoundIfPossible(Player player, VotingUnit votingUnit, String... args) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        // No arguments become an empty list, so parsing always gets a list.
        VotingUnitParsingResult parsingResult = Voting.getInstance().getVotingUnitManager().parseParameters(player.getName(), votingUnit, args.length == 0 ? Collections.emptyList() : Arrays.asList(args));
        if (parsingResult.getErrorMessage().isPresent()) {
            localizationManager.sendLocalizedMessage(player, parsingResult.getErrorMessage().get());
            return;
        }
        //if a pause is active globally or in this world
        Optional<VotingPause> pauseOptional = Voting.getInstance().getVotingRoundManager().getPause(player.getWorld());
        if (pauseOptional.isPresent()) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Pause.Global", new ReplacementData("remains", pauseOptional.get().getCountDown() + "")));
            return;
        }
        //if the player's personal pause has not yet expired
        if (VotingOptions.get().getRoundSection().isPersonalPauseActive()) {
            Optional<PlayerHistory> historyOptional = Voting.getInstance().getVotingRoundManager().getPlayerHistory(player);
            if (historyOptional.isPresent()) {
                // Example: a last start at 12:00:00 with a 300-second pause blocks until 12:05:00;
                // at exactly 12:05:00 compareTo is 0, so the start is allowed.
                if (historyOptional.get().getLastStartDateTime().plusSeconds(VotingOptions.get().getRoundSection().getPersonalPauseDuration()).compareTo(LocalDateTime.now()) > 0) {
                    localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Pause.Personal", new ReplacementData("available_at", VotingOptions.get().getVisualSection().getDateTimeFormatter().format(historyOptional.get().getLastStartDateTime().plusSeconds(VotingOptions.get().getRoundSection().getPersonalPauseDuration())))));
                    return;
                }
            }
        }
        // A global unit counts every online player, and a local unit counts only players in the
        // initiator's world. With a minimum of 3, a local start fails if 2 players share the
        // world, even with 10 online elsewhere.
        if ((votingUnit.getType() == VotingUnitType.GLOBAL ? Bukkit.getOnlinePlayers().size(): Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld().equals(player.getWorld())).count()) < VotingOptions.get().getRoundSection().getMinPlayerCount()) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.MinPlayers", new ReplacementData("player_count_min", VotingOptions.get().getRoundSection().getMinPlayerCount() + "")));
            return;
        }
        //if there are voting which already run on proposed world or global
        if (!Voting.getInstance().getVotingRoundManager().isAbleToStartRound(votingUnit.getType(), player.getWorld())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Running"));
            return;
        }
        //if player don't have permissions to start
        if (!player.hasPermission(VotingPermission.ROUND__START__ALL.getKey()) && !player.hasPermission(VotingPermission.ROUND__START.format(votingUnit.getKey()))) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.NoPermissions"));
            return;
        }
        if (votingUnit.getRestrictedWorlds().contains(player.getWorld())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Restriction.Start"));
            return;
        }
        //charge the start price, if the player doesn't have enough money abort
        if (!player.hasPermission(VotingPermission.ROUND__ECONOMY_CHARGE__BY_PASS.getKey()) && VotingOptions.get().getEconomySection().isActive() && votingUnit.getPriceForStart() > 0) {
            EconomyService<Number> economyService = EconomyManager.getService(VotingOptions.get().getEconomySection().getType());
            // The balance is compared as a double, so a balance exactly equal to the price passes.
            if (economyService.get(player).doubleValue() < votingUnit.getPriceForStart()) {
                localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Economy.Start", new ReplacementData("amount", String.valueOf(votingUnit.getPriceForStart()))));
                return;
            }
            // wrap turns the double price into the service's own number type before it is taken.
            economyService.take(player, economyService.wrap(votingUnit.getPriceForStart()));
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Round.Economy.Start", new ReplacementData("amount", String.valueOf(votingUnit.getPriceForStart()))));
        }
        //close other players opened GUI inventory if voting is global, or close other players opened GUI inventory in this world if voting is local
        Set<VotingUnitGUI> guis;
        if (votingUnit.getType() == VotingUnitType.GLOBAL)
            guis = VotingGUIManager.getInstance().getGUIs(VotingUnitGUI.class);
        else
            guis = VotingGUIManager.getInstance().getGUIs(VotingUnitGUI.class, g -> g.getPlayer().getWorld().equals(player.getWorld()));
        // Only GUIs someone is currently viewing are closed; the rest are left as they are.
        guis.stream().filter(InventoryCore::isViewed).forEach(g -> g.getPlayer().closeInventory());
        localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Round.Start.Initiator"));
        // The round is built from the parsed parameters, not the raw args, and only after the
        // success message has been sent.
        addRound(votingUnit, new VotingRoundPlayerInitiator(player), player.getWorld(), parsingResult.getParameters());
    }

    /**
     * Returns true only when a vote was recorded; each rejection sends one message and returns
     * false without charging.
     */
    public boolean voteIfPossible(Player player, VoteValue voteValue) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        //if player don't have permissions to vote
        if (!player.hasPermission(VotingPermission.VOTE__PLACE.getKey())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.NoPermissions"));
            return false;
        }
        // A global round matches any player's world, so one global round receives votes from every
        // world that is not restricted.
        Optional<VotingRound> optionalRound = getRound(v -> v.getVotingUnit().getType() == VotingUnitType.GLOBAL || v.getWorld().equals(player.getWorld()));
        //if no round is running globally or in this world
        if (!optionalRound.isPresent()) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.NotRunning"));
            return false;
        }
        VotingRound round = optionalRound.get();
        //if player voted already
        if (round.hasVoted(player)) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Vote"));
            return false;
        }
        // This runs after the already-voted check, so a player who already voted gets that message
        // even in a restricted world.
        if (round.getVotingUnit().getRestrictedWorlds().contains(player.getWorld())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Restriction.Vote"));
            return false;
        }
        //charge the vote price, if the player doesn't have enough money abort
        if (!player.hasPermission(VotingPermission.ROUND__ECONOMY_CHARGE__BY_PASS.getKey()) && VotingOptions.get().getEconomySection().isActive() && round.getVotingUnit().getPriceForVote() > 0) {
            EconomyService<Number> economyService = EconomyManager.getService(VotingOptions.get().getEconomySection().getType());
            if (economyService.get(player).doubleValue() < round.getVotingUnit().getPriceForVote()) {
                localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Round.Economy.Vote", new ReplacementData("amount", String.valueOf(round.getVotingUnit().getPriceForVote()))));
                return false;
            }
            economyService.take(player, economyService.wrap(round.getVotingUnit().getPriceForVote()));
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Round.Economy.Vote", new ReplacementData("amount", String.valueOf(round.getVotingUnit().getPriceForVote()))));
        }
        localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Round.Vote"));
        // The Vote is added after the success message and stores both the player and the chosen
        // value.
        round.addVote(new Vote(player, voteValue));
        return true;
    }

}
