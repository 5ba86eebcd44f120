/*
 * Base of one running vote: subclasses supply the messages, the vote info data and the action
 * taken on success, while this class drives the round. A one-second timer refreshes the boss bar,
 * action bar, signs and open vote GUIs and counts down. The round ends at zero, or earlier once
 * the number of votes reaches the number of target players. Ending announces the result to the
 * targets, runs the configured console commands and calls applyResult only on success. A global
 * unit targets all online players and signs; any other unit targets only those in the round's
 * world.
 */
package com.quadetro.plugin.Voting.Round;

import com.quadetro.plugin.TheCore.Advanced.Chat.ClickableText.ClickableTextManager;
import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Tuples.Interval;
import com.quadetro.plugin.TheCore.Common.Tuples.Pair;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.TheCore.Protocol.Exceptions.ProtocolException;
import com.quadetro.plugin.Voting.ActionBar.VotingActionBar;
import com.quadetro.plugin.Voting.BossBar.VotingBossBar;
import com.quadetro.plugin.Voting.BossBar.VotingBossBarWrapper;
import com.quadetro.plugin.Voting.GUI.Base.VotingVoteGUI;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Permission.VotingPermission;
import com.quadetro.plugin.Voting.Round.Enum.RoundInitiatorType;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundInitiator;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundPlayerInitiator;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignState;
import com.quadetro.plugin.Voting.Sign.Lambda.VotingSignFilterCriteria;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public abstract class VotingRound {
    protected final VotingUnit votingUnit;
    protected final World world;
    protected final VotingRoundInitiator votingRoundInitiator;

    /**
     * Global units match every sign. Other units match only signs whose world equals the round's
     * world, compared with Objects.equals, so a sign with no world just fails to match.
     */
    private final VotingSignFilterCriteria signFilterCriteria;
    /**
     * Read once per round, so reloading the options affects only later rounds. roundDuration also
     * scales the boss bar progress.
     */
    private final int roundDuration = VotingOptions.get().getRoundSection().getRoundDuration();
    private int countDown = roundDuration;
    private final BukkitTask RoundTask;
    private final TextComponent agreeComponent;
    private final TextComponent disagreeComponent;
    private final VotingBossBarWrapper bossBarWrapper;
    /**
     * Each addVote call appends one entry. Nothing here merges a second vote from the same player.
     */
    private final List<Vote> votes = new ArrayList<>();

    public VotingRound(VotingUnit votingUnit, VotingRoundInitiator votingRoundInitiator, World world) {
        this.votingUnit = votingUnit;
        this.votingRoundInitiator = votingRoundInitiator;
        this.world = world;
        this.signFilterCriteria = this.votingUnit.getType() == VotingUnitType.GLOBAL ?
                sign -> true :
                sign -> Objects.equals(sign.getLocation().getWorld(), this.world);
        this.bossBarWrapper = new VotingBossBarWrapper();

        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        // Built once per round and reused by the start and join messages; clicking it runs /voting
        // Agree as the clicking player.
        this.agreeComponent = ClickableTextManager.build(
                localizationManager.localize("Clickable.PlaceVote.Agree.Click.Prefix") +
                        VotingOptions.get().getVisualSection().getMessageJoiningChar(),
                localizationManager.localize("Clickable.PlaceVote.Agree.Click.Message"),
                ClickEvent.Action.RUN_COMMAND,
                "/voting Agree",
                HoverEvent.Action.SHOW_TEXT,
                localizationManager.localize("Clickable.PlaceVote.Agree.Hover.Message")
        );
        this.disagreeComponent = ClickableTextManager.build(
                localizationManager.localize("Clickable.PlaceVote.Disagree.Click.Prefix") +
                        VotingOptions.get().getVisualSection().getMessageJoiningChar(),
                localizationManager.localize("Clickable.PlaceVote.Disagree.Click.Message"),
                ClickEvent.Action.RUN_COMMAND,
                "/voting Disagree",
                HoverEvent.Action.SHOW_TEXT,
                localizationManager.localize("Clickable.PlaceVote.Disagree.Hover.Message")
        );
        // Started last, so the sign filter and boss bar wrapper that the timer reads are already
        // set.
        this.RoundTask = getRoundTask();
    }

    public VotingUnit getVotingUnit() {
        return votingUnit;
    }

    public World getWorld() {
        return world;
    }

    protected void sendStartMessage() {
        // The targets are copied so the initiator can be removed without touching the live
        // online-player collection.
        List<Player> targets = new ArrayList<>(getTargets());
        // A player initiator never gets the start message. They get the join message and buttons
        // only when their agree vote is not cast automatically; otherwise
        // addInitiateVoteIfPossible casts it.
        if (votingRoundInitiator.getInitiatorType() == RoundInitiatorType.PLAYER) {
            Player initiator = ((VotingRoundPlayerInitiator) votingRoundInitiator).getPlayer();
            targets.remove(initiator);
            if (!votingUnit.isImmediateInitiatorVoteActive()) {
                sendJoinMessage(initiator);
            }
        }
        String message = getStartMessage();
        targets.forEach(player -> {
            player.sendMessage(LibraryUtilities.colorMessage(message));
            player.spigot().sendMessage(agreeComponent);
            player.spigot().sendMessage(disagreeComponent);
        });
    }

    public void sendJoinMessage(Player player) {
        player.sendMessage(LibraryUtilities.colorMessage(getJoinMessage()));
        player.spigot().sendMessage(agreeComponent);
        player.spigot().sendMessage(disagreeComponent);
    }

    /**
     * Each run first refreshes the bars and signs, so the last run still shows 0 before the round
     * ends. GUIs are refreshed and the counter lowered only on earlier runs. With a duration of 3,
     * the runs see 3, 2, 1, 0, and the fourth run ends the round.
     */
    private BukkitTask getRoundTask() {
        return Voting.getInstance().getServer().getScheduler().runTaskTimer(Voting.getInstance(), () -> {
            displayCurrentInfo();
            Voting.getInstance().getVotingSignManager().update(
                    signFilterCriteria,
                    VotingSignState.RUNNING,
                    new ReplacementData(
                            "time", countDown+"",
                            "unit_running", votingUnit.getName()
                    )
            );
            if (countDown == 0) {
                cancel();
                return;
            }
            updateVoteGUIs();
            countDown--;
        }, 0L, 20L);
    }
    /**
     * Order on a normal end: unregister the round, so a player whom the result moves or kicks no
     * longer finds it, close the vote GUIs, hide the boss bar, announce and apply the result, then
     * hand the signs to a pause or set them sleeping.
     */
    private void cancel() {
        // A null task is logged, and then the whole end sequence is skipped.
        if (!cancelTask()) {
            return;
        }

        Voting.getInstance().getVotingRoundManager().delRound(this);
        delVoteGUIs();
        VotingBossBar bossBar = bossBarWrapper.getBossBar();
        Bukkit.getOnlinePlayers().forEach(bossBar::delPlayer);
        finalizeResult();

        // With a global pause, a new pause takes over the signs and counts down on them; otherwise
        // the signs go to sleep straight away.
        if(VotingOptions.get().getRoundSection().isGlobalPauseActive()) {
            Voting.getInstance().getVotingRoundManager().addPause(votingUnit, world);
        } else {
            Voting.getInstance().getVotingSignManager().update(
                    signFilterCriteria,
                    VotingSignState.SLEEPING,
                    new ReplacementData()
            );
        }
    }

    /**
     * Returns false only when no task was stored, so callers can abort.
     */
    private boolean cancelTask() {
        if (RoundTask == null) {
            ConsoleLogger.getInstance().error(Voting.getInstance().getName(), "An unexpected error at canceling round occurred!");
            return false;
        }
        RoundTask.cancel();
        return true;
    }

    /**
     * Stops the timer and hides the boss bar, and nothing more. There is no result, no
     * unregistering, no GUI closing and no sign update; those are left to the caller.
     */
    public void forcedCancel() {
        if (!cancelTask()) {
            return;
        }

        VotingBossBar bossBar = bossBarWrapper.getBossBar();
        Bukkit.getOnlinePlayers().forEach(bossBar::delPlayer);
    }

    /**
     * Ends the round once the votes reach the target count. That count is recomputed on each call,
     * so a call made after players leave or change world can end the round too. With no targets
     * and no votes, 0 < 0 is false and the round ends.
     */
    public void cancelIfNeeded() {
        if (votes.size() < getTargets().size()) {
            return;
        }
        cancel();
    }

    /**
     * Global units return the live online-player collection. Other units get a fresh list of the
     * players whose world equals the round's.
     */
    private Collection<? extends Player> getTargets() {
        if (votingUnit.getType() == VotingUnitType.GLOBAL) {
            return Bukkit.getOnlinePlayers();
        }
        return Bukkit.getOnlinePlayers().stream()
                .filter(player -> player.getWorld().equals(world))
                .collect(Collectors.toList());
    }

    public int getCountDown() {
        return this.countDown;
    }


    /**
     * Ties and empty rounds fail because the test is disagree >= agree: both 2 to 2 and 0 to 0
     * take the failure branch.
     */
    private void finalizeResult() {
        Pair<Integer, Integer> ratio = getResultRatio();
        List<Player> targets = new ArrayList<>(getTargets());
        String ratioMessage = getResultRatioMessage(ratio);
        if (ratio.getValue() >= ratio.getKey()) {
            String message = getFailMessage();
            targets.forEach(player -> {
                player.sendMessage(LibraryUtilities.colorMessage(message));
                // Only players holding the result-ratio permission see the agree and disagree
                // counts.
                if (player.hasPermission(VotingPermission.ROUND__RESULT_RATIO.getKey())) {
                    player.sendMessage(LibraryUtilities.colorMessage(ratioMessage));
                }

                // Each command runs as the console once per target, voted or not, with {player}
                // replaced by that target's name.
                votingUnit.getResult().getPersonalFailureCommands().forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName())));
            });

            // Voter commands go to the disagree voters, who need not still be targets.
            getVoters(false).forEach(voter ->
                    votingUnit.getResult().getPersonalFailureVoterCommands().forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", voter.getName()))));

            return;
        }
        String message = getSuccessMessage();
        targets.forEach(player -> {
            player.sendMessage(LibraryUtilities.colorMessage(message));
            if (player.hasPermission(VotingPermission.ROUND__RESULT_RATIO.getKey())) {
                player.sendMessage(LibraryUtilities.colorMessage(ratioMessage));
            }

            votingUnit.getResult().getPersonalSuccessCommands().forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName())));
        });

        getVoters(true).forEach(voter ->
                votingUnit.getResult().getPersonalSuccessVoterCommands().forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", voter.getName()))));

        // Reached only on success; cancel has already unregistered the round by this point.
        applyResult();
    }

    /**
     * Fills agree from the pair's key and disagree from its value, matching getResultRatio.
     */
    protected String getResultRatioMessage(Pair<Integer, Integer> ratio) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        return localizationManager.localize(new VotingChatMessage(
                "Success.Round.Result.Ratio",
                new ReplacementData(
                        "agree", ratio.getKey()+"",
                        "disagree", ratio.getValue()+""
                )
        ));
    }

    protected abstract void applyResult();

    /**
     * Pushes the same replacement data to every vote GUI in this round's scope. For non-global
     * units, GUIs of players in other worlds are left alone.
     */
    private void updateVoteGUIs() {
        ReplacementData replacementData = getVoteInfoReplacementData();
        (this.votingUnit.getType() == VotingUnitType.GLOBAL ?
                VotingGUIManager.getInstance().getGUIs(VotingVoteGUI.class) :
                VotingGUIManager.getInstance().getGUIs(VotingVoteGUI.class, gui -> gui.getPlayer().getWorld().equals(this.world)))
                .forEach(GUI -> GUI.updateInfoItem(replacementData));
    }

    /**
     * Closes only the GUIs that are being viewed, then unregisters the whole set from the GUI
     * manager, viewed or not.
     */
    private void delVoteGUIs() {
        Set<VotingVoteGUI> guis = this.votingUnit.getType() == VotingUnitType.GLOBAL ?
                VotingGUIManager.getInstance().getGUIs(VotingVoteGUI.class) :
                VotingGUIManager.getInstance().getGUIs(VotingVoteGUI.class, gui -> gui.getPlayer().getWorld().equals(this.world));

        guis.stream()
                .filter(InventoryCore::isViewed)
                .forEach(GUI -> GUI.getPlayer().closeInventory());

        VotingGUIManager.getInstance().delGUIs(guis);
    }

    /**
     * Does anything only while the countdown lies in a configured info interval. Boss bar progress
     * is countDown / roundDuration, so 30 of 60 gives 0.5.
     */
    private void displayCurrentInfo() {
        Interval<Integer> interval = VotingOptions.get().getVisualSection().getInfoIntervalFrom(countDown);

        if (interval == null) {
            return;
        }
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        VotingBossBar bossBar = this.bossBarWrapper.getBossBar();
        bossBar.setTitle(LibraryUtilities.colorMessage(getBossBarMessage()));
        bossBar.setProgress((double) countDown / roundDuration);

        VotingActionBar actionBar = Voting.getInstance().getActionBarWrapper().getActionBar();
        Collection<? extends Player> targets = getTargets();
        String progressBar = buildProgressBar(getResultRatio());
        targets.forEach(player -> {
            // An action bar failure for one player is printed and does not stop the others.
            try {
                actionBar.show(player, progressBar);
            } catch (ProtocolException exception) {
                exception.printStackTrace();
            }
        });

        // Boss bar membership changes only at the interval's edges: targets are added at the right
        // edge and removed at the left. Title and progress update on every run inside the
        // interval.
        if (interval.isRightEdge(countDown)) {
            targets.forEach(bossBar::addPlayer);
        }

        if (interval.isLeftEdge(countDown)) {
            targets.forEach(bossBar::delPlayer);
        }
    }
    /**
     * Progress characters fill the configured count, positive colour first. With a count of 10 and
     * 3 agree out of 4 votes, 3*10/4 = 7 positive and 3 negative.
     */
    private String buildProgressBar(Pair<Integer, Integer> ratio) {
        int progress = getProgress(ratio.getKey());

        String positiveProgress = IntStream.range(0, progress)
                .mapToObj(index -> VotingOptions.get().getVisualSection().getActionBarProgressChar())
                .collect(Collectors.joining());

        String negativeProgress = IntStream.range(progress, VotingOptions.get().getVisualSection().getActionBarProgressCount())
                .mapToObj(index -> VotingOptions.get().getVisualSection().getActionBarProgressChar())
                .collect(Collectors.joining());

        return VotingOptions.get().getVisualSection().getActionBarProgressColorPositive() + positiveProgress +
                VotingOptions.get().getVisualSection().getActionBarProgressColorNegative() + negativeProgress;
    }

    /**
     * Integer division truncates. With no votes the division by zero is caught, and the bar shows
     * only negative characters.
     */
    private int getProgress(int agreeCount) {
        try {
            return agreeCount * VotingOptions.get().getVisualSection().getActionBarProgressCount() / votes.size();
        } catch (ArithmeticException exception) {
            return 0;
        }
    }

    protected abstract String getStartMessage();
    protected abstract String getJoinMessage();
    protected abstract String getFailMessage();
    protected abstract String getSuccessMessage();
    protected abstract String getBossBarMessage();

    /**
     * Records the vote without checking for an earlier one from the same player, then checks
     * whether the round can end.
     */
    public void addVote(Vote vote) {
        votes.add(vote);
        cancelIfNeeded();
    }

    /**
     * Casts the initiator's agree vote only for player-started rounds whose unit enables it. This
     * can end the round at once when the initiator is the only target.
     */
    public void addInitiateVoteIfPossible() {
        if (votingUnit.isImmediateInitiatorVoteActive() && votingRoundInitiator.getInitiatorType() == RoundInitiatorType.PLAYER) {
            addVote(new Vote(((VotingRoundPlayerInitiator) votingRoundInitiator).getPlayer(), VoteValue.AGREE));
        }
    }

    /**
     * Removes by identity, since Vote does not override equals, so pass the instance returned by
     * getVote.
     */
    public void delVote(Vote vote) {
        votes.remove(vote);
        cancelIfNeeded();
    }

    public Optional<Vote> getVote(Player player) {
        return votes.stream()
                .filter(vote -> vote.getPlayer().equals(player))
                .findFirst();
    }

    public boolean hasVoted(Player player) {
        return votes.stream().anyMatch(vote -> vote.getPlayer().equals(player));
    }

    /**
     * The key is the agree count and the value is the disagree count, both taken over every
     * recorded vote.
     */
    public Pair<Integer, Integer> getResultRatio() {
        int agreeCount = (int) votes.stream().filter(Vote::getValue).count();
        return new Pair<>(agreeCount, votes.size() - agreeCount);
    }

    /**
     * true lists the agree voters and false the disagree voters, in the order the votes were
     * added.
     */
    public List<Player> getVoters(boolean value) {
        return votes.stream()
                .filter(vote -> vote.getValue() == value)
                .map(Vote::getPlayer)
                .collect(Collectors.toList());
    }

    public void removeBossBar(Player player) {
        bossBarWrapper.getBossBar().delPlayer(player);
    }

    public abstract ReplacementData getVoteInfoReplacementData();
}
