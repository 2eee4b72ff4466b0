/*
 * Lets a player set their roleplay name or age with /kayit isim <value> or /kayit yas <value>,
 * storing it through the data manager. Each successful set also adds the player to the
 * in-registration set and opens the registration GUI, so every step returns the player to that
 * menu.
 */
package com.example.rpregister.commands;

import com.example.rpregister.GUIManager;
import com.example.rpregister.RPRegisterPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterCommand implements CommandExecutor {

    private final RPRegisterPlugin plugin;

    public RegisterCommand(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Bu komutu sadece oyuncular kullanabilir.");
            return true;
        }
        Player player = (Player) sender;

        // Only the first two arguments are read and extra words are ignored, so a spaced name like
        // 'Ali Veli' is stored as 'Ali'.
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Hatalı kullanım! /kayit <isim|yas> <değer>");
            return true;
        }

        if (args[0].equalsIgnoreCase("isim")) {
            String rpName = args[1];
            // Length is counted in chars: 'Al' (2) is refused and 'Aragorn' (7) is accepted.
            if (rpName.length() < 3 || rpName.length() > 16) {
                player.sendMessage(ChatColor.RED + "İsminiz 3 ile 16 karakter arasında olmalıdır.");
                return true;
            }
            plugin.getDataManager().setPlayerRPName(player.getUniqueId(), rpName);
            player.sendMessage(ChatColor.GREEN + "RP ismin başarıyla '" + rpName + "' olarak ayarlandı!");
        } else if (args[0].equalsIgnoreCase("yas")) {
            try {
                // Input that is not a number, such as '2x', lands in the catch. The accepted range
                // is 10 to 100 inclusive.
                int age = Integer.parseInt(args[1]);
                if (age < 10 || age > 100) {
                    player.sendMessage(ChatColor.RED + "Yaşınız 10 ile 100 arasında olmalıdır.");
                    return true;
                }
                plugin.getDataManager().setPlayerAge(player.getUniqueId(), age);
                player.sendMessage(ChatColor.GREEN + "Yaşın başarıyla " + age + " olarak ayarlandı!");
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "Lütfen geçerli bir sayı girin.");
                return true;
            }
        } else {
            player.sendMessage(ChatColor.RED + "Hatalı kullanım! /kayit <isim|yas> <değer>");
            return true;
        }

        // İsim veya yaş ayarlandıktan sonra oyuncuyu kayıt sürecine al ve GUI'yi aç
        plugin.getPlayersInRegistration().add(player.getUniqueId());
        GUIManager.openRegistrationGUI(player);
        return true;
    }
}
