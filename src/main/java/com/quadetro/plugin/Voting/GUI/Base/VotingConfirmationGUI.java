/*
 * Shows a player a confirmation inventory for one VotingUnit and keeps that unit and the command
 * arguments until a button is clicked. The constructor sizes and titles the inventory from the
 * options and localization. It then places the confirmation buttons with the unit's replacement
 * data and, if enabled, fills the remaining empty slots with the invisible delimiter.
 * getItemDataPathOf maps a clicked slot to a button path. executeVoteAction either starts the
 * round or sends a deny message, then unregisters this GUI and closes the inventory.
 */
package com.quadetro.plugin.Voting.GUI.Base;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.GUI.Enum.InventoryNamePath;
import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.GUI.VotingGUISettings;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * repräsentiert das VotingConfirmationGUI
 */
public class VotingConfirmationGUI extends InventoryCore {
    
    /**
     * Kept so that confirming starts the round for the same unit that was shown; its replacement
     * data also fills the button placeholders.
     */
    private final VotingUnit votingUnit;
    /**
     * Held as passed to the constructor and handed unchanged to startRoundIfPossible on confirm.
     */
    private final String[]   arguments;
    
    /**
     * Konstruktor des VotingConfirmationGUI
     *
     * @param player     der betreffende Spieler
     * @param votingUnit die betreffende VotingUnit
     * @param arguments  die übergebenen Argumente
     */
    public VotingConfirmationGUI(Player player, VotingUnit votingUnit, String... arguments) {
        super(player, VotingOptions
                .get()
                .getGuiSection()
                .getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_CONFIRMATION__LINE_COUNT),
              Voting.getInstance().getLocalizationManager().localize(InventoryNamePath.BASE__VOTING_CONFIRMATION.getPath()));
        this.votingUnit = votingUnit;
        this.arguments = arguments;
        // Buttons are placed before the delimiter fill, because the fill only writes into slots
        // that are still null, so the buttons keep their slots.
        setButtonItems();
        if (VotingOptions.get().getGuiSection().isInvisibleDelimiterActive()) setDelimiterItems();
    }
    
    /**
     * Getter
     *
     * @return die betreffende VotingUnit
     */
    public VotingUnit getVotingUnit() {
        return votingUnit;
    }
    
    /**
     * platziert die Bestätigungs-Buttons in das Inventar
     */
    private void setButtonItems() {
        ReplacementData replacementData = votingUnit.getReplacementData();
        // Every confirmation button is placed through VotingGUIManager with the same replacement
        // data, so all buttons share the unit's placeholders.
        ItemDataPath.getItemDataPathOfConfirmationButtons().forEach(itemDataPath -> VotingGUIManager.placeItemToInventory(super.getInventory(), itemDataPath, replacementData));
    }
    
    /**
     * platziert unsichtbaren Delimiter in Slots ohne belegte Inventatstellen
     */
    private void setDelimiterItems() {
        ItemStack delimiterItem = VotingGUISettings.get().getItemDataRepository().getInvisibleDelimiterItem();
        // Walks lines times 9 slots; with 3 lines that is slots 0 to 26. Only null slots receive
        // the shared delimiter stack.
        for (int i = 0; i < super.getLines() * 9; i++) {
            if (getInventory().getItem(i) == null) getInventory().setItem(i, delimiterItem);
        }
    }
    
    /**
     * gibt anhand des Inventar-Slots das betreffende ItemDataPath zurück
     *
     * @param slot der Inventar-Slot
     *
     * @return das ItemDataPath
     */
    public Optional<ItemDataPath> getItemDataPathOf(int slot) {
        // Compares each confirmation button's configured slot with the given slot and returns the
        // first match, or empty when the slot holds no button.
        return ItemDataPath
                .getItemDataPathOfConfirmationButtons()
                .stream()
                .filter(itemDataPath -> VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath).getSlot() == slot)
                .findFirst();
    }
    
    /**
     * führt die durch ItemDataPath angegeben Aktion aus
     *
     * @param itemDataPath das ItemDataPath
     */
    public void executeVoteAction(ItemDataPath itemDataPath) {
        // A path other than confirm or deny matches no case, yet the GUI is still removed and the
        // inventory closed below.
        switch (itemDataPath) {
            case BASE__VOTING_CONFIRMATION__BUTTON__CONFIRM:
                Voting.getInstance().getVotingRoundManager().startRoundIfPossible(super.getPlayer(), votingUnit, arguments);
                break;
            case BASE__VOTING_CONFIRMATION__BUTTON__DENY:
                Voting.getInstance().getLocalizationManager().sendLocalizedMessage(super.getPlayer(), new VotingChatMessage("Success.Round.Confirmation.Deny"));
                break;
        }
        // Runs for every path, so a GUI is used for only one action.
        VotingGUIManager.getInstance().delGUI(this);
        super.getPlayer().closeInventory();
    }
}
