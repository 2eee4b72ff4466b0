/*
 * Handles the admin command that switches the registration-refresh feature on or off. It checks
 * the rpregister.admin permission and requires exactly one argument, which must be 'true' or
 * 'false' in any letter case. It passes the result to the plugin's setRefreshEnabled and reports
 * the new state. Every path returns true, so Bukkit never prints the command's usage text.
 */
package com.example.rpregister.commands;

import com.example.rpregister.RPRegisterPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class KayitYenileAktifCommand implements CommandExecutor {

    private final RPRegisterPlugin plugin;

    public KayitYenileAktifCommand(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("rpregister.admin")) {
            sender.sendMessage(ChatColor.RED + "Bu komutu kullanmak için yetkin yok.");
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "Hatalı kullanım! Doğrusu: /kayityenileaktif <true|false>");
            return true;
        }

        // Stays unassigned until the argument matches. Any other word, such as 'yes', returns
        // early, so the flag is only ever set from an exact true or false.
        boolean aktiflestir;
        if (args[0].equalsIgnoreCase("true")) {
            aktiflestir = true;
        } else if (args[0].equalsIgnoreCase("false")) {
            aktiflestir = false;
        } else {
            sender.sendMessage(ChatColor.RED + "Hatalı kullanım! Sadece 'true' veya 'false' kullanabilirsiniz.");
            return true;
        }

        plugin.setRefreshEnabled(aktiflestir);

        if (aktiflestir) {
            sender.sendMessage(ChatColor.GREEN + "Kayıt yenileme özelliği başarıyla AÇILDI.");
        } else {
            sender.sendMessage(ChatColor.YELLOW + "Kayıt yenileme özelliği başarıyla KAPATILDI.");
        }

        return true;
    }
}
