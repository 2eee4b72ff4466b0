/*
 * Stand-in of the game-server API (not the real one): the base of all events; any event may be cancelled.
 */
package org.bukkit.event;

public class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
