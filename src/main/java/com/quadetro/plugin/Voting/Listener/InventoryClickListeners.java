/*
 * Routes clicks in the plugin's chest GUIs to the matching GUI object held by VotingGUIManager. A
 * GUI is recognised only by comparing the view title with the localized, colour-translated
 * inventory name. Those titles must therefore stay distinct and match what the GUIs show. A
 * recognised click is always cancelled. Only clicks in the top chest are then mapped, by slot, to
 * an item path or a voting unit, whose action is run for the clicking player.
 */
package com.quadetro.plugin.Voting.Listener;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.GUI.Base.VotingConfirmationGUI;
import com.quadetro.plugin.Voting.GUI.Base.VotingUnitGUI;
import com.quadetro.plugin.Voting.GUI.Base.VotingVoteGUI;
import com.quadetro.plugin.Voting.GUI.Enum.InventoryNamePath;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Voting;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class InventoryClickListeners implements Listener {

    /**
     * On inventory click.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        // Clicks on empty slots or air never reach the GUI logic. While a voting GUI is open they are
        // still cancelled, so no item on the cursor is put into it.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
            // Checks the title against every InventoryNamePath value, so a name added there is
            // also covered by this empty-slot guard.
            if (Arrays.stream(InventoryNamePath.values()).anyMatch(path -> event.getView().getTitle().equals(LibraryUtilities.colorMessage(Voting.getInstance().getLocalizationManager().localize(path.getPath())))))
                event.setCancelled(true);
            return;
        }

        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        Player player = (Player) event.getWhoClicked();

        // The three title branches are checked in turn; a view matching none of them is left to
        // other listeners and is not cancelled.
        if (event.getView().getTitle().equals(LibraryUtilities.colorMessage(localizationManager.localize(InventoryNamePath.BASE__VOTING_VOTE.getPath())))){
            event.setCancelled(true);
            // Cancelling happens before the inventory type check, so clicks in the player's own
            // inventory below the GUI are blocked but trigger nothing.
            if (!(event.getClickedInventory().getType() == InventoryType.CHEST)) return;

            Optional<VotingVoteGUI> gui = VotingGUIManager.getInstance().getGUI(VotingVoteGUI.class, player);
            if (!gui.isPresent()) return;
            VotingVoteGUI guiImpl = gui.get();

            // A slot with no item path gives an empty Optional, so decorative or empty positions
            // do nothing.
            guiImpl.getItemDataPathOf(event.getSlot()).ifPresent(guiImpl::executeVoteAction);

            return;
        }

        if (event.getView().getTitle().equals(LibraryUtilities.colorMessage(localizationManager.localize(InventoryNamePath.BASE__VOTING_UNIT.getPath())))){
            event.setCancelled(true);
            if (!(event.getClickedInventory().getType() == InventoryType.CHEST)) return;

            Optional<VotingUnitGUI> gui = VotingGUIManager.getInstance().getGUI(VotingUnitGUI.class, player);
            if (!gui.isPresent()) return;
            VotingUnitGUI guiImpl = gui.get();

            // The unit is passed with the player to whichever start method the round manager
            // currently returns.
            guiImpl.getVotingUnitOf(event.getSlot()).ifPresent(unit -> Voting.getInstance().getVotingRoundManager().getRoundStartMethod().invoke(player, unit));

            return;
        }

        if (event.getView().getTitle().equals(LibraryUtilities.colorMessage(localizationManager.localize(InventoryNamePath.BASE__VOTING_CONFIRMATION.getPath())))){
            event.setCancelled(true);
            if (!(event.getClickedInventory().getType() == InventoryType.CHEST)) return;

            Optional<VotingConfirmationGUI> gui = VotingGUIManager.getInstance().getGUI(VotingConfirmationGUI.class, player);
            if (!gui.isPresent()) return;
            VotingConfirmationGUI guiImpl = gui.get();

            guiImpl.getItemDataPathOf(event.getSlot()).ifPresent(guiImpl::executeVoteAction);

            return;
        }
    }
}
