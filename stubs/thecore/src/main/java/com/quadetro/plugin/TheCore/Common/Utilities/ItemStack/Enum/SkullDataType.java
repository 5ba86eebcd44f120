// Stand-in of the core library's skull data type: a head's data is an owner name, a texture, or absent.
package com.quadetro.plugin.TheCore.Common.Utilities.ItemStack.Enum;

public enum SkullDataType {
    NONE, OWNER, TEXTURE;

    /**
     * A player name (up to 16 letters, digits or underscores) is an owner; any other text is a texture.
     */
    public static SkullDataType ofData(String data) {
        if (data == null || data.isEmpty()) return NONE;
        return data.matches("\\w{1,16}") ? OWNER : TEXTURE;
    }
}
