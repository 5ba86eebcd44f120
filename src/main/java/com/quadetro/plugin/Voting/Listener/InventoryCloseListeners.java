/*
 * Treats closing a viewed confirmation GUI as a denial: the player is sent the deny message and
 * the GUI is removed from VotingGUIManager.
 */
package com.quadetro.plugin.Voting.Listener;

import com.quadetro.plugin.Voting.GUI.Base.VotingConfirmationGUI;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryCloseListeners implements Listener {

    /**
     * On close confirmation GUI.
     *
     * @param event invoked event
     */
    @EventHandler
    public void onCloseConfirmationGUI(InventoryCloseEvent event){
        Player player = (Player) event.getPlayer();

        Optional<VotingConfirmationGUI> gui = VotingGUIManager.getInstance().getGUI(VotingConfirmationGUI.class, player);
        gui.ifPresent(votingConfirmationGUI -> {
            // A confirmation GUI not yet marked as viewed is left registered, so a close event
            // before it is shown does not deny it.
            if (!votingConfirmationGUI.isViewed()) {
                return;
            }

            Voting.getInstance().getLocalizationManager().sendLocalizedMessage(player, new VotingChatMessage("Success.Round.Confirmation.Deny"));
            VotingGUIManager.getInstance().delGUI(votingConfirmationGUI);
        });
    }
}
