/*
 * Stand-in of the game-server API (not the real one): static access to the running stand-in server.
 */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /** The holder is not kept: the stand-in menus belong to nobody. */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static void broadcastMessage(String message) {
        server.print("broadcast: " + message);
    }

    /** The online player of exactly that name, or null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }
}
