/*
 * Stand-in of the game-server API (not the real one): runs a typed command.
 */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
