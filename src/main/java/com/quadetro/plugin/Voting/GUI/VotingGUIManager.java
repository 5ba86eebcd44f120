/*
 * Builds inventory items for the voting menus and keeps a registry of the menus tracked for each
 * player. The static helpers look up a VotingItemData (material, data value, slot, flags, skull
 * data) in the repository held by VotingGUISettings. They take the head name and lore text from
 * LocalizationManager, optionally fill placeholders through ReplacementData, and place the result
 * at the data's slot. The single instance holds the GUIs list: the new* methods reopen a tracked
 * menu of the same type for the player when one exists, and otherwise create it, register it and
 * open it. delGUI and delGUIs only drop entries from the list, while closeAllGUIs also closes each
 * player's inventory.
 */
package com.quadetro.plugin.Voting.GUI;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Advanced.GUI.Lambda.InventoryComparator;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Reflection.Exceptions.ReflectionException;
import com.quadetro.plugin.TheCore.Common.Utilities.ItemStack.Enum.SkullDataType;
import com.quadetro.plugin.TheCore.Common.Utilities.ItemStack.ItemStackUtilities;
import com.quadetro.plugin.Voting.GUI.Base.VotingConfirmationGUI;
import com.quadetro.plugin.Voting.GUI.Base.VotingUnitGUI;
import com.quadetro.plugin.Voting.GUI.Base.VotingVoteGUI;
import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.GUI.Item.VotingItemData;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Resource.GUIResource;
import com.quadetro.plugin.Voting.Round.VotingRound;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VotingGUIManager {

    /**
     * Created eagerly when the class loads, so all callers share this one registry.
     */
    private static final VotingGUIManager instance = new VotingGUIManager();

    public static VotingGUIManager getInstance() {
        return instance;
    }

    /**
     * Places the item without any placeholder replacement; the name, lore and slot all come from
     * the same path.
     */
    public static void placeItemToInventory(Inventory inventory, ItemDataPath itemDataPath) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        ItemStack item = createItem(itemData, itemDataPath);
        inventory.setItem(itemData.getSlot(), item);
    }

    /**
     * The slot comes from the lookup here, while createItem repeats the lookup by the same path to
     * get the material and skull data. Placeholders are replaced in the lore only, not in the head
     * name.
     */
    public static void placeItemToInventory(Inventory inventory, ItemDataPath itemDataPath, ReplacementData replacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        ItemStack item = createItem(itemDataPath, replacementData);
        inventory.setItem(itemData.getSlot(), item);
    }

    /**
     * The head name and lore get separate replacement data, so the same placeholder can resolve
     * differently in each.
     */
    public static void placeItemToInventory(Inventory inventory, ItemDataPath itemDataPath, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        ItemStack item = createItem(itemData, itemDataPath, headReplacementData, loreReplacementData);
        inventory.setItem(itemData.getSlot(), item);
    }

    /**
     * Relabels a caller-supplied item in place instead of building one. The head name is localized
     * without replacement and the lore is replaced. No flags or skull data are applied, so the
     * item keeps its own material and other meta.
     */
    public static void placeItemToInventory(Inventory inventory, ItemStack item, ItemDataPath itemDataPath, ReplacementData replacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStackUtilities.setHeadName(item, localizationManager.localize(itemDataPath.getHeadNamePath()));
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(itemDataPath.getLorePath()), replacementData);
        ItemStackUtilities.setLore(item, lore);

        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        inventory.setItem(itemData.getSlot(), item);
    }

    /**
     * The slot and look come from itemDataPath's data, but the text comes from the string path, so
     * one slot layout can show different localized texts.
     */
    public static void placeItemToInventory(Inventory inventory, ItemDataPath itemDataPath, String path, ReplacementData replacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        ItemStack item = createItem(itemData, path, replacementData);
        inventory.setItem(itemData.getSlot(), item);
    }

    /**
     * Same as the previous overload, but the item data is supplied directly and the repository is
     * not consulted.
     */
    public static void placeItemToInventory(Inventory inventory, VotingItemData itemData, String path, ReplacementData replacementData) {
        ItemStack item = createItem(itemData, path, replacementData);
        inventory.setItem(itemData.getSlot(), item);
    }

    public static ItemStack createItem(ItemDataPath itemDataPath) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        return createItem(itemData, itemDataPath);
    }

    /**
     * The amount is always 1 and the lore is used as localized, with no replacement. Flags and
     * skull data are applied last, after the name and lore are set.
     */
    public static ItemStack createItem(VotingItemData itemData, ItemDataPath itemDataPath) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(itemData.getMaterial(), itemData.getMaterialData(), localizationManager.localize(itemDataPath.getHeadNamePath()), 1);
        ItemStackUtilities.setLore(item, localizationManager.localizeList(itemDataPath.getLorePath()));
        applySkullDataIfPossible(item, itemData);
        return item;
    }

    public static ItemStack createItem(ItemDataPath itemDataPath, ReplacementData replacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        return createItem(itemData, itemDataPath, replacementData);
    }

    public static ItemStack createItem(VotingItemData itemData, ItemDataPath itemDataPath, ReplacementData replacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(itemData.getMaterial(), itemData.getMaterialData(), localizationManager.localize(itemDataPath.getHeadNamePath()), 1);
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(itemDataPath.getLorePath()), replacementData);
        ItemStackUtilities.setLore(item, lore);
        applySkullDataIfPossible(item, itemData);
        return item;
    }

    /**
     * Resolves the text keys through ItemDataPath's static helpers from a plain path string rather
     * than an enum constant.
     */
    public static ItemStack createItem(VotingItemData itemData, String path, ReplacementData replacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(itemData.getMaterial(), itemData.getMaterialData(), localizationManager.localize(ItemDataPath.getHeadNamePath(path)), 1);
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(ItemDataPath.getLorePath(path)), replacementData);
        ItemStackUtilities.setLore(item, lore);
        applySkullDataIfPossible(item, itemData);
        return item;
    }

    /**
     * The main path supplies the material, data value, flags and skull data; the lore path
     * supplies both the head name and the lore text.
     */
    public static ItemStack createItem(ItemDataPath mainItemDataPath, ItemDataPath loreItemDataPath) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(mainItemDataPath);
        return createItem(itemData, loreItemDataPath);
    }

    public static ItemStack createItem(ItemDataPath mainItemDataPath, ItemDataPath loreItemDataPath, ReplacementData replacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(mainItemDataPath);
        return createItem(itemData, loreItemDataPath, replacementData);
    }

    public static ItemStack createItem(ItemDataPath mainItemDataPath, ItemDataPath loreItemDataPath, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(mainItemDataPath);
        return createItem(itemData, loreItemDataPath, headReplacementData, loreReplacementData);
    }

    public static ItemStack createItem(ItemDataPath itemDataPath, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        VotingItemData itemData = VotingGUISettings.get().getItemDataRepository().getItemData(itemDataPath);
        return createItem(itemData, itemDataPath, headReplacementData, loreReplacementData);
    }

    /**
     * headReplacementData is applied to the localized head name and loreReplacementData to the
     * lore lines. headReplacementData must not be null, since applyOn is called on it directly.
     */
    public static ItemStack createItem(VotingItemData itemData, ItemDataPath itemDataPath, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(itemData.getMaterial(), itemData.getMaterialData(), headReplacementData.applyOn(localizationManager.localize(itemDataPath.getHeadNamePath())), 1);
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(itemDataPath.getLorePath()), loreReplacementData);
        ItemStackUtilities.setLore(item, lore);
        applySkullDataIfPossible(item, itemData);
        return item;
    }

    /**
     * Reads the material and data value straight from the GUI resource config under path, e.g.
     * path "A.B" reads "A.B.Material" and "A.B.MaterialData". Material.getMaterial gives null for
     * an unknown name, a missing MaterialData key reads as 0, and the int is cast to short, so
     * values outside the short range wrap. The same replacement data fills the head name and lore,
     * and no flags or skull data are applied.
     */
    public static ItemStack createItem(String path, ReplacementData replacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(
                Material.getMaterial(GUIResource.get().getConfig().getString(path + ".Material")),
                (short)GUIResource.get().getConfig().getInt(path + ".MaterialData"),
                replacementData.applyOn(localizationManager.localize(path + ".HeadName")),
                1);
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(path + ".Lore"), replacementData);
        ItemStackUtilities.setLore(item, lore);
        return item;
    }

    /**
     * The item has the given material and the default amount of 1. The same replacement data fills
     * the head name and lore, and skull data is not applied.
     */
    public static ItemStack createItem(String path, Material material, ReplacementData replacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = new ItemStack(material);
        ItemStackUtilities.setHeadName(item, replacementData.applyOn(localizationManager.localize(path + ".HeadName")));
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(path + ".Lore"), replacementData);
        ItemStackUtilities.setLore(item, lore);
        return item;
    }

    /**
     * Same as the ItemDataPath overload but keyed by a path string; the lore gets no replacement.
     */
    public static ItemStack createItem(VotingItemData itemData, String path) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStack item = ItemStackUtilities.createItem(itemData.getMaterial(), itemData.getMaterialData(), localizationManager.localize(ItemDataPath.getHeadNamePath(path)), 1);
        ItemStackUtilities.setLore(item, localizationManager.localizeList(ItemDataPath.getLorePath(path)));
        applySkullDataIfPossible(item, itemData);
        return item;
    }

    /**
     * Changes the passed item in place and returns that same instance, leaving its material,
     * amount and other meta as they were.
     */
    public static ItemStack createItem(String path, ItemStack item, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        ItemStackUtilities.setHeadName(item, headReplacementData.applyOn(localizationManager.localize(path + ".HeadName")));
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(path + ".Lore"), loreReplacementData);
        ItemStackUtilities.setLore(item, lore);
        return item;
    }

    /**
     * The texture is set before the name and lore. If setting it fails, the stack trace is printed
     * and the item is still labelled, so the caller always gets the item back.
     */
    public static ItemStack createItem(String path, ItemStack item, String texture, ReplacementData headReplacementData, ReplacementData loreReplacementData) {
        LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();

        try {
            ItemStackUtilities.setTexture(item, texture);
        } catch (ReflectionException e) {
            e.printStackTrace();
        }

        ItemStackUtilities.setHeadName(item, headReplacementData.applyOn(localizationManager.localize(path + ".HeadName")));
        List<String> lore = ItemStackUtilities.applyReplacementData(localizationManager.localizeList(path + ".Lore"), loreReplacementData);
        ItemStackUtilities.setLore(item, lore);
        return item;
    }

    /**
     * Applies the item flags of the item data. Skull data types other than OWNER and TEXTURE leave
     * the item otherwise untouched. A texture failure is only printed.
     */
    public static void applySkullDataIfPossible(ItemStack itemStack, VotingItemData itemData) {
        // getItemMeta returns a copy, so the flags only take effect once the meta is written back.
        // This happens before the skull step, so that step starts from an item already carrying
        // the flags.
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.addItemFlags(itemData.getItemFlags().toArray(new ItemFlag[0]));
        itemStack.setItemMeta(itemMeta);
        if (itemData.getSkullDataType() == SkullDataType.OWNER) {
            ItemStackUtilities.setOwner(itemStack, itemData.getSkullData());
        } else if (itemData.getSkullDataType() == SkullDataType.TEXTURE) {
            try {
                ItemStackUtilities.setTexture(itemStack, itemData.getSkullData());
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracked menus in insertion order; the lookups that return Optional take the first match in
     * this order. The new* methods add a menu only after finding none of that type for the player.
     */
    private final List<InventoryCore> GUIs =  new ArrayList<>();

    private VotingGUIManager() {}

    /**
     * Closing works on a copy of the list, so a removal from GUIs while a player's inventory
     * closes (for example through delGUI) does not break the loop. The clear afterwards empties
     * the registry either way.
     */
    public void closeAllGUIs() {
        closeAllInventoryGUIs(new ArrayList<>(GUIs).iterator());
        GUIs.clear();
    }

    private <T extends InventoryCore> void closeAllInventoryGUIs(Iterator<T> iterator) {
        while (iterator.hasNext()) {
            // iterator.remove removes from the copy, not from GUIs.
            iterator.next().getPlayer().closeInventory();
            iterator.remove();
        }
    }

    /**
     * Matches by Player equality and returns the first tracked match, or empty when there is none.
     */
    public <T extends InventoryCore> Optional<T> getGUI(Class<T> type, Player player) {
        return GUIs.stream()
                .filter(gui -> type.isInstance(gui))
                .filter(gui -> gui.getPlayer().equals(player))
                .findFirst()
                .map(type::cast);
    }

    /**
     * Collected into a set, so entries equal to each other appear once.
     */
    public <T extends InventoryCore> Set<T> getGUIs(Class<T> type, Player player) {
        return this.GUIs.stream().filter(gui -> type.isInstance(gui)).filter(gui -> gui.getPlayer().equals(player)).map(type::cast).collect(Collectors.toSet());
    }

    /**
     * The comparator receives each candidate already cast to T, across all players.
     */
    public <T extends InventoryCore> Set<T> getGUIs(Class<T> type, InventoryComparator<T> comparator) {
        return GUIs.stream()
                .filter(gui -> type.isInstance(gui))
                .filter(gui -> comparator.compare(type.cast(gui)))
                .map(type::cast)
                .collect(Collectors.toSet());
    }

    public <T extends InventoryCore> Set<T> getGUIs(Class<T> type) {
        return GUIs.stream()
                .filter(type::isInstance)
                .map(type::cast)
                .collect(Collectors.toSet());
    }

    /**
     * Compares unique ids rather than Player objects, so it finds the menu when only the UUID is
     * known.
     */
    public <T extends InventoryCore> Optional<T> getGUI(Class<T> type, UUID uuid) {
        return GUIs.stream()
                .filter(gui -> type.isInstance(gui))
                .filter(gui -> gui.getPlayer().getUniqueId().equals(uuid))
                .findFirst()
                .map(type::cast);
    }

    /**
     * Filters by type, then by the comparator, then by player; the first match in list order wins.
     */
    public <T extends InventoryCore> Optional<T> getGUI(Class<T> type, Player player, InventoryComparator<T> comparator) {
        return GUIs.stream()
                .filter(gui -> type.isInstance(gui))
                .filter(gui -> comparator.compare(type.cast(gui)))
                .filter(gui -> gui.getPlayer().equals(player))
                .findFirst()
                .map(type::cast);
    }

    /**
     * Only unregisters the menu and leaves the player's inventory open. It removes the first entry
     * equal to gui.
     */
    public void delGUI(InventoryCore gui) {
        GUIs.remove(gui);
    }

    /**
     * Matching entries are collected first, so the list is not changed while it is being streamed.
     */
    public void delGUIs(Player player) {
        delGUIs(GUIs.stream().filter(gui -> gui.getPlayer().equals(player)).collect(Collectors.toSet()));
    }

    /**
     * removeAll drops every entry equal to any element of guis.
     */
    public <T extends InventoryCore> void delGUIs(Set<T> guis) {
        GUIs.removeAll(guis);
    }

    /**
     * A round counts when its unit is global or it runs in the player's world; which round is
     * returned among several is up to getRound. With a round the vote menu opens, and without one
     * the unit selection menu opens.
     */
    public void newVotingGUI(Player player) {
        Optional<VotingRound> optionalRound = Voting.getInstance().getVotingRoundManager().getRound(round -> round.getVotingUnit().getType() == VotingUnitType.GLOBAL || round.getWorld().equals(player.getWorld()));
        if (optionalRound.isPresent()) {
            VotingRound round = optionalRound.get();
            Optional<String> optionalPath = ItemDataPath.getByVotingUnit(round.getVotingUnit());
            // A unit with no menu path gets an error message and no menu opens.
            if (!optionalPath.isPresent()) {
                LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
                localizationManager.sendLocalizedMessage(player, new VotingChatMessage("Errors.GUI.Error"));
                return;
            }

            // hasVoted tells the vote menu whether the player already voted; the info and bottom
            // replacement data come from the round and its unit.
            newVotingVoteGUI(player, optionalPath.get(), round.hasVoted(player), round.getVoteInfoReplacementData(), round.getVotingUnit().getReplacementData());
            return;
        }
        newVotingUnitGUI(player);
    }

    /**
     * A tracked unit menu is reopened as it is rather than rebuilt.
     */
    public VotingUnitGUI newVotingUnitGUI(Player player) {
        Optional<VotingUnitGUI> optionalGUI = getGUI(VotingUnitGUI.class, player);
        if (optionalGUI.isPresent()) {
            VotingUnitGUI gui = optionalGUI.get();
            gui.openInventory();
            return gui;
        }

        VotingUnitGUI gui = new VotingUnitGUI(player);
        this.GUIs.add(gui);
        gui.openInventory();
        return gui;
    }

    /**
     * If a vote menu is already tracked for the player, it is reopened and the arguments here are
     * ignored. It keeps the data path, voted state and replacement data it was created with.
     */
    public VotingVoteGUI newVotingVoteGUI(Player player, String dataPath, boolean alreadyVoted, ReplacementData infoReplacementData, ReplacementData bottomReplacementData) {
        Optional<VotingVoteGUI> optionalGUI = getGUI(VotingVoteGUI.class, player);
        if (optionalGUI.isPresent()) {
            VotingVoteGUI gui = optionalGUI.get();
            gui.openInventory();
            return gui;
        }

        VotingVoteGUI gui = new VotingVoteGUI(player, dataPath, alreadyVoted, infoReplacementData, bottomReplacementData);
        this.GUIs.add(gui);
        gui.openInventory();
        return gui;
    }

    /**
     * A tracked confirmation menu is reused only when its unit has the same key. Otherwise it is
     * unregistered without closing the inventory, and a new menu for the requested unit replaces
     * it. args reach only a newly created menu.
     */
    public VotingConfirmationGUI newVotingConfirmationGUI(Player player, VotingUnit votingUnit, String... args) {
        Optional<VotingConfirmationGUI> optionalGUI = getGUI(VotingConfirmationGUI.class, player);
        if (optionalGUI.isPresent()) {
            VotingConfirmationGUI gui = optionalGUI.get();
            if (gui.getVotingUnit().getKey().equals(votingUnit.getKey())) {
                gui.openInventory();
                return gui;
            }
            else {
                delGUI(gui);
            }
        }

        VotingConfirmationGUI gui = new VotingConfirmationGUI(player, votingUnit, args);
        GUIs.add(gui);
        gui.openInventory();
        return gui;
    }

}
