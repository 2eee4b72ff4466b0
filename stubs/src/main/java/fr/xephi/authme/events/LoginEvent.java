/*
 * Stand-in of the login plug-in's event (not the real one): the player has logged in.
 */
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class LoginEvent extends PlayerEvent {

    public LoginEvent(Player player) {
        super(player);
    }
}
