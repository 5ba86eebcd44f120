/*
 * Reads one GUI item's settings (material, material data, slot, skull data and item flags) from
 * the GUI resource config, starting from either an ItemDataPath constant or a raw config path.
 * Both constructors build the same keys through ItemDataPath helpers and fill final fields. A
 * missing numeric key becomes 0 and a missing skull value becomes null. loadItemFlags parses the
 * flags, and it logs and skips unknown names. The repository builds these objects, and the GUIs
 * read getSlot to match clicks to items.
 */
package com.quadetro.plugin.Voting.GUI.Item;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Utilities.ItemStack.Enum.SkullDataType;
import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.Resource.GUIResource;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;

/**
 * repräsentiert interne Item Daten
 */
public class VotingItemData {
    
    /**
     * Looked up by name with Material.getMaterial, which gives null when the name matches no
     * Material.
     */
    private final Material      material;
    /**
     * 0 when the key is absent; a configured int is narrowed to short.
     */
    private final short         materialData;
    /**
     * 0 when the key is absent, so an unconfigured item claims slot 0; the getter widens the value
     * back to int for slot comparisons.
     */
    private final short         slot;
    private final SkullDataType skullDataType;
    /**
     * null when not configured; skullDataType is derived from it through SkullDataType.ofData.
     */
    private final String        skullData;
    
    /**
     * Stays empty when no flag key is configured; it is only filled in a constructor.
     */
    private final List<ItemFlag> itemFlags = new ArrayList<>();
    
    /**
     * von ItemDataPath abhängiger Konstruktor des VotingItemData
     *
     * @param itemDataPath der ItemDataPath
     */
    public VotingItemData(ItemDataPath itemDataPath) {
        this.material = Material.getMaterial(GUIResource.get().getConfig().getString(itemDataPath.getMaterialPath()));
        // Presence is checked before the value is read. An absent key yields 0, and a present key
        // is read as int and cast to short, e.g. 5 stays 5 but 70000 becomes 4464.
        this.materialData = GUIResource.get().getConfig().get(itemDataPath.getMaterialDataPath()) != null ? (short) GUIResource.get().getConfig().getInt(itemDataPath.getMaterialDataPath()) : 0;
        this.slot = GUIResource.get().getConfig().get(itemDataPath.getSlotPath()) != null ? (short) GUIResource.get().getConfig().getInt(itemDataPath.getSlotPath()) : 0;
        this.skullData = GUIResource.get().getConfig().get(itemDataPath.getSkullDataPath()) != null ? GUIResource.get().getConfig().getString(itemDataPath.getSkullDataPath()) : null;
        this.skullDataType = SkullDataType.ofData(skullData);
        // loadItemFlags receives the item's base path and derives the flag key from it, so that
        // key must resolve to the same one checked here.
        if (GUIResource.get().getConfig().get(itemDataPath.getItemFlagsPath()) != null) this.itemFlags.addAll(loadItemFlags(itemDataPath.getPath()));
    }
    
    /**
     * vom Konfigurationspfad abhängiger Konstruktor des VotingItemData
     *
     * @param path der Konfigurationspfad des Items
     */
    public VotingItemData(String path) {
        // Same reads as the constructor above, but each key is built from the raw path with the
        // static ItemDataPath helpers; VotingUnitItemData uses this form for per-unit items.
        this.material = Material.getMaterial(GUIResource.get().getConfig().getString(ItemDataPath.getMaterialPath(path)));
        this.materialData = GUIResource.get().getConfig().get(ItemDataPath.getMaterialDataPath(path)) != null ? (short) GUIResource.get().getConfig().getInt(ItemDataPath.getMaterialDataPath(path)) : 0;
        this.slot = GUIResource.get().getConfig().get(ItemDataPath.getSlotPath(path)) != null ? (short) GUIResource.get().getConfig().getInt(ItemDataPath.getSlotPath(path)) : 0;
        this.skullData = GUIResource.get().getConfig().get(ItemDataPath.getSkullDataPath(path)) != null ? GUIResource.get().getConfig().getString(ItemDataPath.getSkullDataPath(path)) : null;
        this.skullDataType = SkullDataType.ofData(skullData);
        if (GUIResource.get().getConfig().get(ItemDataPath.getItemFlagsPath(path)) != null) this.itemFlags.addAll(loadItemFlags(path));
    }
    
    /**
     * Getter
     *
     * @return das Material
     */
    public Material getMaterial() {
        return material;
    }
    
    /**
     * Getter
     *
     * @return die Material Data
     */
    public short getMaterialData() {
        return materialData;
    }
    
    /**
     * Getter
     *
     * @return der Slot
     */
    public int getSlot() {
        return slot;
    }
    
    /**
     * Getter
     *
     * @return der SkullDataType
     */
    public SkullDataType getSkullDataType() {
        return skullDataType;
    }
    
    /**
     * Getter
     *
     * @return die SkullData
     */
    public String getSkullData() {
        return skullData;
    }
    
    /**
     * Getter
     *
     * @return die ItemFlags
     */
    public List<ItemFlag> getItemFlags() {
        // Returns the internal list itself, so a caller that changes it alters this item's flags.
        return itemFlags;
    }
    
    /**
     * lädt die ItemFlags anhand des angegebenen Pfads
     *
     * @param path der Pfad
     *
     * @return die ItemFlags
     */
    public static List<ItemFlag> loadItemFlags(String path) {
        // Each configured name is matched exactly against the ItemFlag constants with valueOf. An
        // unknown name is logged with its path, mapped to null and dropped by the filter, e.g.
        // [HIDE_ATTRIBUTES, FOO] yields only HIDE_ATTRIBUTES.
        return GUIResource.get().getConfig().getStringList(ItemDataPath.getItemFlagsPath(path))
                .stream()
                .map(itemFlagName -> {
                    try {
                        return ItemFlag.valueOf(itemFlagName);
                    } catch (IllegalArgumentException cause) {
                        ConsoleLogger.getInstance().error(Voting.getInstance().getName(), String.format("  &7Ignoring unknown ItemFlag %s at Item %s!", itemFlagName, path));
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }
}
