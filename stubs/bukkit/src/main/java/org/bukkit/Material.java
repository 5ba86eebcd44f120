// Stand-in of the server API's Material: the materials the plug-in's GUI file and the stand-in world use.
package org.bukkit;

public enum Material {
    AIR, STONE, PLAYER_HEAD, LIME_WOOL, RED_WOOL, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, BARRIER, CLOCK, PAPER, SUNFLOWER, WATER_BUCKET, BLAZE_ROD,
    OAK_SIGN, BOOK, EMERALD, COMMAND_BLOCK, NAME_TAG, COMPASS, DIAMOND, GOLD_INGOT, CHEST;

    /**
     * Null for a null or unknown name, as the server API does.
     */
    public static Material getMaterial(String name) {
        if (name == null) return null;
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isSign() {
        return this == OAK_SIGN;
    }
}
