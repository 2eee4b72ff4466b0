/*
 * Reloads roles through the role manager and tells the sender that roles.yml was reloaded. It
 * reads no arguments and answers any sender, console included.
 */
package com.example.rpregister.commands;

import com.example.rpregister.RPRegisterPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MeslekYenileCommand implements CommandExecutor {

    private final RPRegisterPlugin plugin;

    public MeslekYenileCommand(RPRegisterPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.getRoleManager().loadRoles();
        sender.sendMessage(ChatColor.GREEN + "Meslekler (roles.yml) başarıyla yeniden yüklendi.");
        return true;
    }
}
