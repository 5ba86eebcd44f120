// Stand-in of the server API's ItemStack: material, amount, data value and meta (name, lore, flags, skull).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * A copy of the meta (a SkullMeta for heads), which takes effect only through setItemMeta; null for air.
     */
    public ItemMeta getItemMeta() {
        if (type == null || type == Material.AIR) return null;
        if (meta == null) return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + (durability == 0 ? "" : ":" + durability) + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
