/*
 * Stand-in of the game-server API (not the real one): an online player. The UUID follows from the
 * name, so a name keeps its UUID across runs; the player stands at 0 64 0 on joining.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

    private final UUID uniqueId;
    private String displayName;
    private String playerListName;
    private Location location = new Location(0, 64, 0);
    private final Inventory inventory = new Inventory(36, "Crafting");
    private Inventory openInventory;

    public Player(String name) {
        super(name);
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        displayName = name;
        playerListName = name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    /** The player's own inventory: hotbar slots 0-8, then main slots 9-35. */
    public Inventory getInventory() {
        return inventory;
    }

    /** The open menu, else the player's own inventory, which is shown when no menu is open. */
    public Inventory getOpenInventory() {
        return openInventory != null ? openInventory : inventory;
    }

    /** Closes an open menu (InventoryCloseEvent), then shows this one. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        Bukkit.getServer().print(getName() + " opens \"" + inventory.getTitle() + "\"");
    }

    /** Clears the open menu, then fires InventoryCloseEvent for it. */
    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) {
            return;
        }
        openInventory = null;
        Bukkit.getServer().print(getName() + " closes \"" + closed.getTitle() + "\"");
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /** Prints the kick; the player then quits. */
    public void kickPlayer(String message) {
        Bukkit.getServer().print(getName() + " kicked: " + message);
        Bukkit.getServer().quit(this);
    }
}
