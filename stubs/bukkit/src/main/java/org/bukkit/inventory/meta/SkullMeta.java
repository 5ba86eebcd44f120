// Stand-in of the server API's SkullMeta: a head's owner; its texture sits in an internal profile field, as on the server.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

    private String owner;

    /**
     * The head's texture; the API offers no setter, so libraries reach it by reflection.
     */
    private String profile;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : ", owner=" + owner) + (profile == null ? "" : ", texture=" + profile);
    }
}
