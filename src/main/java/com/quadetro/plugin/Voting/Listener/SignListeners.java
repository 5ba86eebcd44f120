/*
 * Turns marked signs into voting controls and handles their use and removal. A first line of
 * **Voting**, in any case, binds the unit named on line two; **Vote** binds the vote value named
 * by a synonym on line two. Either needs the create permission, and the block is broken when a
 * check fails. Registered signs are then found by location in the sign manager. Breaking one needs
 * the destroy permission and unregisters it; right-clicking starts a round or casts a vote.
 */
package com.quadetro.plugin.Voting.Listener;

import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Permission.VotingPermission;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignType;
import com.quadetro.plugin.Voting.Sign.Type.VotingRoundSign;
import com.quadetro.plugin.Voting.Sign.Type.VotingSign;
import com.quadetro.plugin.Voting.Sign.Type.VotingVoteSign;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListeners implements Listener {

    /**
     * Voting sign detector pattern.
     */
    private static final String VOTING_SIGN_DETECTOR_PATTERN = "**Voting**";

    /**
     * Vote sign detector pattern.
     */
    private static final String VOTE_SIGN_DETECTOR_PATTERN = "**Vote**";

    /**
     * On sign create.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onVotingSignCreate(SignChangeEvent event){
        // Valid pattern?
        String line1 = event.getLine(0);
        // The match ignores case, so "**voting**" is accepted too. Signs without the marker return
        // before any permission check, so ordinary signs are untouched.
        if (line1 == null || !line1.equalsIgnoreCase(VOTING_SIGN_DETECTOR_PATTERN)){
            return;
        }

        Player player = event.getPlayer();
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        // Has permissions?
        if (!player.hasPermission(VotingPermission.SIGN__CREATE.getKey())){
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.NoPermissions"));
            // breakNaturally removes the sign and drops it as an item, so no half-made voting sign
            // stays in the world.
            event.getBlock().breakNaturally();

            return;
        }

        // Valid unit?
        String line2 = event.getLine(1);
        // An empty second line is rejected silently, without an error message.
        if (line2 == null) {
            event.getBlock().breakNaturally();

            return;
        }

        // Colour codes are stripped before the unit lookup, but the error message below echoes the
        // raw line, codes included.
        Optional<VotingUnit> votingUnit = Voting.getInstance().getVotingUnitManager().getVotingUnit(LibraryUtilities.stripColor(line2));
        if (!votingUnit.isPresent()){
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Sign.Unit.NotFound", new ReplacementData("unit", line2)));
            event.getBlock().breakNaturally();

            return;
        }

        // Valid parameter?
        VotingUnit unit = votingUnit.get();
        // Only units that need no parameters may be bound, because a sign click passes just the
        // player and the unit.
        if (unit.getMinParameters() != 0){
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Sign.Unit.Parameter", new ReplacementData("unit", unit.getName())));
            event.getBlock().breakNaturally();

            return;
        }

        // Create sign.
        Voting.getInstance().getServer().getScheduler().runTaskAsynchronously(Voting.getInstance(), () -> Voting.getInstance().getServer().getScheduler().runTask(Voting.getInstance(), () -> Voting.getInstance().getVotingSignManager().addSign((Sign) event.getBlock().getState(), unit)));

        // The addSign call above is deferred: an async task schedules a sync task, so the block
        // state is read on a later main-thread tick, after this event has finished. This success
        // message is sent before that registration happens.
        localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Sign.Create"));
    }

    /**
     * On vote sign create.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onVoteSignCreate(SignChangeEvent event){
        // Valid pattern?
        String line1 = event.getLine(0);
        if (line1 == null || !line1.equalsIgnoreCase(VOTE_SIGN_DETECTOR_PATTERN)){
            return;
        }

        Player player = event.getPlayer();
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        // Has permissions?
        if (!player.hasPermission(VotingPermission.SIGN__CREATE.getKey())){
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.NoPermissions"));
            event.getBlock().breakNaturally();

            return;
        }

        // Valid voteValue?
        String line2 = event.getLine(1);
        if (line2 == null) {
            event.getBlock().breakNaturally();
            return;
        }

        // The second line is resolved through VoteValue.ofSynonym after colour stripping; any text
        // with no synonym match is rejected.
        Optional<VoteValue> voteValue = VoteValue.ofSynonym(LibraryUtilities.stripColor(line2));
        if (!voteValue.isPresent()){
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.Sign.Vote.NotFound", new ReplacementData("vote", line2)));
            event.getBlock().breakNaturally();

            return;
        }

        // Create sign.
        VoteValue vote = voteValue.get();
        // Registration is deferred through an async then sync task, exactly as for round signs.
        Voting.getInstance().getServer().getScheduler().runTaskAsynchronously(Voting.getInstance(), () -> Voting.getInstance().getServer().getScheduler().runTask(Voting.getInstance(), () -> Voting.getInstance().getVotingSignManager().addSign((Sign) event.getBlock().getState(), vote)));

        localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Sign.Create"));
    }

    /**
     * On sign destroy.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onSignDestroy(BlockBreakEvent event){
        // Non-sign blocks return at once, before the sign manager is queried.
        if (!(event.getBlock().getState() instanceof Sign)) return;

        Player player = event.getPlayer();
        Sign sign = (Sign) event.getBlock().getState();
        Optional<VotingSign> votingSign = Voting.getInstance().getVotingSignManager().getSign(sign.getLocation());

        // Signs not registered at this location return here, so only voting signs need the destroy
        // permission.
        if (!votingSign.isPresent()) return;

        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        // Has permissions?
        if (!player.hasPermission(VotingPermission.SIGN__DESTROY.getKey())) {
            localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.NoPermissions"));
            // Cancelling the break keeps both the block and its registration in place.
            event.setCancelled(true);

            return;
        }

        // Destroy sign.
        VotingSign signInstance = votingSign.get();
        // The sign is unregistered before the success message; the block itself breaks through the
        // event as normal.
        Voting.getInstance().getVotingSignManager().delSign(signInstance);
        localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Success.Sign.Destroy"));
    }

    /**
     * On sign right click.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onSignClick(PlayerInteractEvent event){
        // Only right-clicks on a block go on; left-clicks and air clicks are ignored.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (!event.hasBlock()) return;
        if (!(event.getClickedBlock().getState() instanceof Sign)) return;
        Sign sign = (Sign) event.getClickedBlock().getState();

        Optional<VotingSign> votingSign = Voting.getInstance().getVotingSignManager().getSign(sign.getLocation());

        if (!votingSign.isPresent()) return;

        Player player = event.getPlayer();
        VotingSign signInstance = votingSign.get();
        // Only ROUND and VOTE types are handled; a sign of any other type is ignored.
        if (signInstance.getType() == VotingSignType.ROUND){
            // Sign is round sign.
            VotingRoundSign votingRoundSign = (VotingRoundSign) signInstance;

            // Start if possible.
            if (votingRoundSign.getVotingUnit().getMinParameters() != 0) return;

            // Starts through the same configurable start method that the unit GUI uses.
            Voting.getInstance().getVotingRoundManager().getRoundStartMethod().invoke(player, votingRoundSign.getVotingUnit());
        } else if (signInstance.getType() == VotingSignType.VOTE){
            // Sign is vote sign.
            VotingVoteSign votingVoteSign = (VotingVoteSign) signInstance;

            // Vote if possible.
            Voting.getInstance().getVotingRoundManager().voteIfPossible(player, votingVoteSign.getVoteValue());
        }
    }
}
