// Stand-in of the core library's item utilities: building items with coloured names and lores, and head data.
package com.quadetro.plugin.TheCore.Common.Utilities.ItemStack;

import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Reflection.Exceptions.ReflectionException;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStackUtilities {

    public static ItemStack createItem(Material material, short data, String headName, int amount) {
        ItemStack item = new ItemStack(material, amount);
        item.setDurability(data);
        setHeadName(item, headName);
        return item;
    }

    /**
     * Items without meta (air) are left as they are.
     */
    public static void setHeadName(ItemStack item, String headName) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.setDisplayName(LibraryUtilities.colorMessage(headName));
        item.setItemMeta(meta);
    }

    public static void setLore(ItemStack item, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.setLore(lore.stream().map(LibraryUtilities::colorMessage).collect(Collectors.toList()));
        item.setItemMeta(meta);
    }

    public static List<String> applyReplacementData(List<String> lines, ReplacementData replacementData) {
        return lines.stream().map(replacementData::applyOn).collect(Collectors.toList());
    }

    /**
     * Only heads have an owner; other items are left as they are.
     */
    public static void setOwner(ItemStack item, String owner) {
        ItemMeta meta = item.getItemMeta();
        if (!(meta instanceof SkullMeta)) return;
        ((SkullMeta) meta).setOwner(owner);
        item.setItemMeta(meta);
    }

    /**
     * Writes the texture into the head's profile, which the API does not offer.
     */
    public static void setTexture(ItemStack item, String texture) throws ReflectionException {
        ItemMeta meta = item.getItemMeta();
        try {
            Field profile = SkullMeta.class.getDeclaredField("profile");
            profile.setAccessible(true);
            profile.set(meta, texture);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            throw new ReflectionException("Cannot set the texture of " + item.getType(), e);
        }
        item.setItemMeta(meta);
    }
}
