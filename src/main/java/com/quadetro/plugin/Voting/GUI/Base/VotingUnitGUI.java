/*
 * Shows a player an inventory with one item per VotingUnit held in the item data repository, and
 * maps a clicked slot back to that unit. The constructor sizes and titles the inventory from the
 * options and localization. It places each unit item with its config path and the unit's
 * replacement data, then, if enabled, fills the remaining empty slots with the invisible
 * delimiter. The GUI keeps no state of its own; getVotingUnitOf reads the repository's current
 * list on each call.
 */
package com.quadetro.plugin.Voting.GUI.Base;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.Voting.GUI.Enum.InventoryNamePath;
import com.quadetro.plugin.Voting.GUI.Item.VotingUnitItemData;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.GUI.VotingGUISettings;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * repräsentiert das VotingUnitGUI
 */
public class VotingUnitGUI extends InventoryCore {
    
    /**
     * Konstruktor des VotingUnitGUI
     *
     * @param player der betreffende Spieler
     */
    public VotingUnitGUI(Player player) {
        super(player,
              VotingOptions.get().getGuiSection().getInventoryLineCountOf(GlobalOptionPath.GUI__BASE__VOTING_UNIT__LINE_COUNT),
              Voting.getInstance().getLocalizationManager().localize(InventoryNamePath.BASE__VOTING_UNIT.getPath()));
        // Unit items go in first, so the delimiter fill below only targets the slots they left
        // null.
        setUnitItems();
        if (VotingOptions.get().getGuiSection().isInvisibleDelimiterActive()) setDelimiterItems();
    }
    
    /**
     * platziert die VotingUnit-Items in das Inventar
     */
    private void setUnitItems() {
        VotingGUISettings.get().getItemDataRepository().getUnitItemData().forEach(unitItemData -> VotingGUIManager.placeItemToInventory(super.getInventory(), unitItemData, unitItemData.getPath(), unitItemData.getVotingUnit().getReplacementData()));
    }
    
    /**
     * platziert unsichtbaren Delimiter in Slots ohne belegte Inventatstellen
     */
    private void setDelimiterItems() {
        ItemStack delimiterItem = VotingGUISettings.get().getItemDataRepository().getInvisibleDelimiterItem();
        // Covers all lines times 9 slots; a slot that already holds a unit item is skipped.
        for (int i = 0; i < super.getLines() * 9; i++) {
            if (getInventory().getItem(i) == null) getInventory().setItem(i, delimiterItem);
        }
    }
    
    /**
     * gibt VotingUnit anhand des Inventar-Slots zurück
     *
     * @param slot der Inventar-Slot
     *
     * @return das VotingUnit
     */
    public Optional<VotingUnit> getVotingUnitOf(int slot) {
        // Returns the unit of the first item whose configured slot equals the given slot. If two
        // units share a slot, the one earlier in the repository list wins. Empty means no unit
        // sits at that slot.
        return VotingGUISettings
                .get()
                .getItemDataRepository()
                .getUnitItemData()
                .stream()
                .filter(unitItemData -> unitItemData.getSlot() == slot)
                .map(VotingUnitItemData::getVotingUnit)
                .findFirst();
    }
}
