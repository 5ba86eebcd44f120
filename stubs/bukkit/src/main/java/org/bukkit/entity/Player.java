// Stand-in of the server API's Player: an online player in a world, with op state, granted permissions, chat and action bar.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.permissions.Permission;

public class Player extends HumanEntity {

    private final UUID uniqueId;
    private World world;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Inventory inventory = new Inventory(null, InventoryType.PLAYER, 36, "Inventory");
    private final List<String> messages = new ArrayList<>();
    private String actionBar = "";
    private final Spigot spigot = new Spigot();

    public Player(String name, World world) {
        super(name);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Moves the player without events; the server fires the world change.
     */
    public void setWorld(World world) {
        this.world = world;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isOp() {
        return Bukkit.getServer().isOperator(getName());
    }

    /**
     * Kept by the server under the player's name.
     */
    public void setOp(boolean op) {
        Bukkit.getServer().setOperator(getName(), op);
    }

    /**
     * A grant (true) or denial (false) that wins over op state and defaults.
     */
    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    /**
     * Explicit grants win; then a registered permission's default; an unregistered node is held by operators only.
     */
    @Override
    public boolean hasPermission(String name) {
        Boolean explicit = permissions.get(name.toLowerCase());
        if (explicit != null) return explicit;
        Permission permission = Bukkit.getPluginManager().getPermission(name);
        if (permission == null) return isOp();
        return permission.getDefault().getValue(isOp());
    }

    @Override
    public void sendMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }

    /**
     * Everything the player has received in chat so far, colour codes kept.
     */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public String getActionBar() {
        return actionBar;
    }

    public Spigot spigot() {
        return spigot;
    }

    @Override
    public String toString() {
        return "Player{" + getName() + "}";
    }

    /**
     * Stand-in of the chat-component part of the player: components arrive as their plain text.
     */
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            Player.this.sendMessage(BaseComponent.toLegacyText(components));
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) {
                actionBar = BaseComponent.toLegacyText(components);
                return;
            }
            sendMessage(components);
        }
    }
}
