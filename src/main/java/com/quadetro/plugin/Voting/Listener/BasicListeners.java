/*
 * Keeps voting rounds in step with who is online and in which world. Each handler asks the round
 * manager for a round that matches a predicate, then sends a join message, or removes the player's
 * vote and boss bar. If the player had no vote, it instead schedules the round's cancelIfNeeded
 * for a later tick. Open voting GUIs are discarded when the player quits, and the vote GUI is
 * closed when they leave a round's world. A second join handler at MONITOR priority greets listed
 * UUIDs and tells operators when the latest resource identifier differs from the plugin's own
 * version string.
 */
package com.quadetro.plugin.Voting.Listener;

import com.quadetro.plugin.TheCore.Advanced.Localization.Enum.MessageUnitType;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.MinecraftResourceProvider;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.ResourceLatestVersionDetail;
import com.quadetro.plugin.Voting.GUI.Base.VotingVoteGUI;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Round.Vote;
import com.quadetro.plugin.Voting.Round.VotingRound;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds no per-player state of its own; all round, GUI and option state is read from the plugin's
 * managers on each event.
 */
public class BasicListeners implements Listener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // On player join, quit and change world //////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * On player join.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        Player player = event.getPlayer();

        // The message is gated by the visual option. A round matches if its unit is GLOBAL,
        // whatever its world, or if it runs in the joining player's world. getRound yields at most
        // one round, so only that one is announced.
        if(VotingOptions.get().getVisualSection().isInfoJoinActive()){
            Optional<VotingRound> round = Voting.getInstance().getVotingRoundManager().getRound(candidateRound ->
                    candidateRound.getVotingUnit().getType() == VotingUnitType.GLOBAL || candidateRound.getWorld().equals(player.getWorld()));
            round.ifPresent(votingRound -> votingRound.sendJoinMessage(player));
        }
    }

    /**
     * On player quit.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        Player player = event.getPlayer();

        // Check vote.
        Optional<VotingRound> round = Voting.getInstance().getVotingRoundManager().getRound(candidateRound -> candidateRound.hasVoted(player) || candidateRound.getWorld().equals(player.getWorld()));
        // A round matches if the player has voted in it or if it runs in the world the player is
        // leaving from.
        round.ifPresent(votingRound -> {
            Optional<Vote> vote = votingRound.getVote(player);
            if (vote.isPresent()){
                // Removing the vote goes through delVote, which lets the round react to the lost
                // vote itself.
                votingRound.delVote(vote.get());
            } else {
                // With no vote to remove, runTask defers the round's cancellation check to a later
                // server tick, after this quit event has been handled.
                Voting.getInstance().getServer().getScheduler().runTask(Voting.getInstance(), votingRound::cancelIfNeeded);
            }
        });

        // Delete GUIs.
        VotingGUIManager.getInstance().delGUIs(player);
    }

    /**
     * On player change world.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onPlayerChangeWorld(PlayerChangedWorldEvent event){
        Player player = event.getPlayer();

        // Join message.
        Optional<VotingRound> newWorldRound = Voting.getInstance().getVotingRoundManager().getRound(candidateRound -> candidateRound.getWorld().equals(player.getWorld()));
        // In this event player.getWorld() is already the destination world, so this finds the
        // round the player has just arrived in.
        if (newWorldRound.isPresent() && VotingOptions.get().getVisualSection().isInfoJoinActive()) newWorldRound.ifPresent(votingRound -> votingRound.sendJoinMessage(player));

        // Check vote.
        Optional<VotingRound> previousWorldRound = Voting.getInstance().getVotingRoundManager().getRound(candidateRound -> candidateRound.getWorld().equals(event.getFrom()));
        // Everything below concerns only the round in the world that was left. Without such a
        // round the handler stops here and leaves any open vote GUI alone.
        if (!previousWorldRound.isPresent()) return;
        VotingRound round = previousWorldRound.get();
        // The boss bar belongs to the old world's round, so it is taken off before the vote is
        // handled.
        round.removeBossBar(player);

        // Close GUI.
        VotingGUIManager.getInstance().getGUI(VotingVoteGUI.class, player).ifPresent(gui -> VotingGUIManager.getInstance().delGUI(gui));

        // Del vote.
        Optional<Vote> vote = round.getVote(player);
        // Same rule as on quit: delete an existing vote, otherwise defer cancelIfNeeded to a later
        // tick.
        if (vote.isPresent()){
            round.delVote(vote.get());
        } else {
            Voting.getInstance().getServer().getScheduler().runTask(Voting.getInstance(), round::cancelIfNeeded);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Version listener ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Developer UUIDs.
     */
    private static final List<String> DEVELOPER_UUIDs = new ArrayList<>(Arrays.asList(
            "00000000-0000-4000-8000-000000000001",
            "00000000-0000-3000-8000-000000000002"
    ));

    /**
     * On join event.
     *
     * @param event invoked event
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event){
        Player player = event.getPlayer();
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        // Players are compared by UUID string, so entries must use the lowercase hyphenated form
        // that UUID.toString produces.
        if (DEVELOPER_UUIDs.contains(player.getUniqueId().toString())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage(
                    MessageUnitType.RAW,
                    "&b&lHey! &cThis server is using your &9Voting &cplugin!"));
        }

        if (player.isOp()){
            // A null detail ends the handler, so operators get no version notice when no detail is
            // returned.
            ResourceLatestVersionDetail latestVersionData = MinecraftResourceProvider.get().getResourceLatestVersionDetail(Voting.getInstance().getResourceKey());
            if (latestVersionData == null) return;

            // This is plain string inequality, not an ordering. Any difference, including a
            // running build newer than the reported identifier, prints the notice.
            if (!latestVersionData.getIdentifier().equals(Voting.getInstance().getDescription().getVersion())){
                localizationManager.sendLocalizedMessage(player, new VotingChatMessage(
                        MessageUnitType.RAW,
                        "&7A new version &b{version} &7of this plugin has been found.",
                        new ReplacementData("version", latestVersionData.getIdentifier())
                ));
            }
        }
    }
}
