package com.quadetro.plugin.Voting.GUI.Base;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.GUI.Enum.InventoryNamePath;
import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.GUI.VotingGUISettings;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * repräsentiert das VotingVoteGUI
 */
public class VotingVoteGUI extends InventoryCore {
    
    private final String dataPath;
    
    /**
     * Konstruktor des VotingVoteGUI
     *
     * @param player               der betreffende Spieler
     * @param dataPath             der Daten-Pfad für das Info-Item
     * @param locked               der Locked Status
     * @param infoReplacementData  die ReplacementData für das Info-Item
     * @param buttonReplacementData die ReplacementData für die Buttons
     */
    public VotingVoteGUI(Player player, String dataPath, boolean locked, ReplacementData infoReplacementData, ReplacementData buttonReplacementData) {
        super(player,
              VotingOptions.get().getGuiSection().getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_VOTE__LINE_COUNT),
              Voting.getInstance().getLocalizationManager().localize(InventoryNamePath.BASE__VOTING_VOTE.getPath()));
        this.dataPath = dataPath;
        // Order matters: the info item and visible delimiter go first, then either the lock or the
        // buttons, and the invisible fill goes last so it only covers what remains empty.
        setInfoItem(infoReplacementData);
        setDelimiterItem();
        // A locked GUI shows the lock item instead of the vote buttons, so no vote can be clicked.
        if (locked) {
            setLockItem();
        } else {
            setButtonItems(buttonReplacementData);
        }
        // When locked, setLockItem has already run this fill. A second pass changes nothing
        // because only null slots are filled.
        if (VotingOptions.get().getGuiSection().isInvisibleDelimiterActive()) setDelimiterItems();
    }
    
    /**
     * platziert die Vote-Buttons in das Inventar
     *
     * @param replacementData die ReplacementData für die Buttons
     */
    private void setButtonItems(ReplacementData replacementData) {
        ItemDataPath
                .getItemDataPathOfVoteButtons()
                .forEach(itemDataPath -> VotingGUIManager.placeItemToInventory(super.getInventory(), itemDataPath, replacementData));
    }
    
    /**
     * platziert ein Delimiter-Item im Inventar
     */
    private void setDelimiterItem() {
        VotingGUIManager.placeItemToInventory(super.getInventory(), ItemDataPath.BASE__VOTING_VOTE__BASE__DELIMITER);
    }
    
    /**
     * platziert unsichtbaren Delimiter in Slots ohne belegte Inventatstellen
     */
    private void setDelimiterItems() {
        ItemStack delimiterItem = VotingGUISettings.get().getItemDataRepository().getInvisibleDelimiterItem();
        for (int i = 0; i < super.getLines() * 9; i++) {
            if (getInventory().getItem(i) == null) getInventory().setItem(i, delimiterItem);
        }
    }
    
    /**
     * setzt das Info-Item
     *
     * @param replacementData die ReplacementData für das Item
     */
    private void setInfoItem(ReplacementData replacementData) {
        VotingGUIManager.placeItemToInventory(super.getInventory(), ItemDataPath.BASE__VOTING_VOTE__BASE__INFO, this.dataPath, replacementData);
    }
    
    /**
     * platziert das Lock-Item im Inventar
     */
    private void setLockItem() {
        // The button slots are cleared first so the buttons disappear even when the lock is
        // applied to an already open GUI after a click.
        ItemDataPath
                .getItemDataPathOfVoteButtons()
                .forEach(itemDataPath -> super.getInventory().setItem(VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath).getSlot(), null));
        VotingGUIManager.placeItemToInventory(super.getInventory(), ItemDataPath.BASE__VOTING_VOTE__BASE__LOCK);
        // The cleared button slots that the lock item did not take are refilled here, because the
        // constructor's fill has already run.
        if (VotingOptions.get().getGuiSection().isInvisibleDelimiterActive()) setDelimiterItems();
    }
    
    /**
     * gibt anhand des Inventar-Slots das betreffende ItemDataPath zurück
     *
     * @param slot der Inventar-Slot
     *
     * @return das ItemDataPath
     */
    public Optional<ItemDataPath> getItemDataPathOf(int slot) {
        return ItemDataPath
                .getItemDataPathOfVoteButtons()
                .stream()
                .filter(itemDataPath -> VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath).getSlot() == slot)
                .findFirst();
    }
    
    /**
     * aktualisiert das Info-Item
     *
     * @param replacementData die ReplacementData für das Item
     */
    public void updateInfoItem(ReplacementData replacementData) {
        // Only the info item is redrawn. The buttons or the lock stay as they are.
        setInfoItem(replacementData);
    }
    
    /**
     * führt die durch ItemDataPath angegeben Aktion aus
     *
     * @param itemDataPath das ItemDataPath
     */
    public void executeVoteAction(ItemDataPath itemDataPath) {
        // Whatever the path is, the buttons are then replaced by the lock, so this inventory
        // accepts only one vote click. Whether the vote counts is decided by voteIfPossible.
        switch (itemDataPath) {
            case BASE__VOTING_VOTE__BUTTON__AGREE:
                Voting.getInstance().getVotingRoundManager().voteIfPossible(super.getPlayer(), VoteValue.AGREE);
                break;
            case BASE__VOTING_VOTE__BUTTON__DISAGREE:
                Voting.getInstance().getVotingRoundManager().voteIfPossible(super.getPlayer(), VoteValue.DISAGREE);
                break;
        }
        setLockItem();
    }
}
