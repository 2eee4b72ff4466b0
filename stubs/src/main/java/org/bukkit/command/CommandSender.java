/*
 * Stand-in of the game-server API (not the real one): whoever types a command, a player or the
 * console. Messages are printed as "-> <name>: <text>"; an op has every permission.
 */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

    private final String name;
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("-> " + name + ": " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }
}
