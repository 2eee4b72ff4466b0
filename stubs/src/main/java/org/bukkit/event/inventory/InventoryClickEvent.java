/*
 * Stand-in of the game-server API (not the real one): a click on one slot of the player's open menu.
 * The raw slot numbers the whole view: the menu's slots first, then the player's own inventory (its
 * 27 main slots, then the 9 hotbar slots).
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final Inventory view;
    private final int rawSlot;

    public InventoryClickEvent(Player whoClicked, Inventory view, int rawSlot) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot within the clicked inventory, the menu or the player's own. */
    public int getSlot() {
        int own = rawSlot - view.getSize();
        return own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
    }

    public ItemStack getCurrentItem() {
        return (rawSlot < view.getSize() ? view : whoClicked.getInventory()).getItem(getSlot());
    }
}
