/*
 * Caches the GUI item settings: one VotingItemData per ItemDataPath constant, one
 * VotingUnitItemData per configured unit key that names a known VotingUnit, and a prebuilt
 * invisible delimiter stack. init fills all three and logs the counts. refresh clears the two
 * collections and runs init again, which also rebuilds the delimiter. The GUIs read from this
 * repository while building inventories and resolving clicked slots.
 */
package com.quadetro.plugin.Voting.GUI.Item;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Utilities.ItemStack.ItemStackUtilities;
import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.GUIResource;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.inventory.ItemStack;

/**
 * Repository für VotingItemData-Objekte
 */
public class VotingItemDataRepository extends AbstractReloadableEntity {
    
    /**
     * Holds one entry for each ItemDataPath constant once init has run.
     */
    private final HashMap<ItemDataPath, VotingItemData> ITEM_DATA_CONTAINER      = new HashMap<>();
    /**
     * Kept in the key order of the config section; the GUIs resolve a slot by the first match in
     * this list.
     */
    private final List<VotingUnitItemData>              UNIT_ITEM_DATA_CONTAINER = new ArrayList<>();
    
    private ItemStack invisibleDelimiterItem;
    
    /**
     * Konstruktor des VotingItemDataRepository
     */
    public VotingItemDataRepository() {
        // Loads at construction, so a new repository can be read immediately.
        init();
    }
    
    /**
     * initialisiert Repository
     */
    @Override
    protected void init() {
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "&9GUI ItemData Initialization");
        Stream
                .of(ItemDataPath.values())
                .forEach(itemDataPath -> ITEM_DATA_CONTAINER.put(itemDataPath, new VotingItemData(itemDataPath)));
        
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), String.format("  &7Loaded %d ItemData", ITEM_DATA_CONTAINER.size()));
        // A key with no matching VotingUnit becomes null and is dropped by the filter, so the
        // logged count can be lower than the number of keys.
        UNIT_ITEM_DATA_CONTAINER.addAll(GUIResource
                                                .get()
                                                .getConfig()
                                                .getConfigurationSection(ItemDataPath.BASE__VOTING_UNIT)
                                                .getKeys(false)
                                                .stream()
                                                .map(key -> Voting.getInstance().getVotingUnitManager().getVotingUnitByKey(key).orElse(null))
                                                .filter(Objects::nonNull)
                                                .map(VotingUnitItemData::new)
                                                .collect(Collectors.toList()));
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), String.format("  &7Loaded %d UnitItemData", UNIT_ITEM_DATA_CONTAINER.size()));
        // Must follow the fill of the constant map above, because it reads the delimiter's item
        // data from it.
        VotingItemData delimiterItemData = this.getItemData(ItemDataPath.COMMON__INVISIBLE_DELIMITER);
        // Built once with a single-space name and amount 1; every GUI fill places this same stack
        // instance.
        this.invisibleDelimiterItem = ItemStackUtilities.createItem(delimiterItemData.getMaterial(), delimiterItemData.getMaterialData(), " ", 1);
    }
    
    @Override
    public void refresh() {
        // Both collections are cleared first because init only adds to them; without this, the
        // unit items would be appended a second time.
        ITEM_DATA_CONTAINER.clear();
        UNIT_ITEM_DATA_CONTAINER.clear();
        init();
    }
    
    /**
     * Getter
     *
     * @param path der ItemDataPath
     *
     * @return das VotingItemData
     */
    public VotingItemData getItemData(ItemDataPath path) {
        return ITEM_DATA_CONTAINER.get(path);
    }
    
    public List<VotingUnitItemData> getUnitItemData() {
        return UNIT_ITEM_DATA_CONTAINER;
    }
    
    public ItemStack getInvisibleDelimiterItem() {
        return invisibleDelimiterItem;
    }
}
