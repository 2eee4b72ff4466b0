/*
 * Stand-in of the game-server API (not the real one): the player respawns.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

    public PlayerRespawnEvent(Player who) {
        super(who);
    }
}
