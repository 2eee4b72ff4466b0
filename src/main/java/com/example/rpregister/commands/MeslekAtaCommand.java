/*
 * Assigns a role by its key to an online, registered player, both given on the command line. The
 * key is looked up in the role manager's map. On success the role is stored through the data
 * manager and the target's display is refreshed. Both sender and target are then told the role's
 * item name with colour codes stripped.
 */
package com.example.rpregister.commands;

import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.Role;
import com.example.rpregister.listeners.PlayerDisplayListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MeslekAtaCommand implements CommandExecutor {

    private final RPRegisterPlugin plugin;

    public MeslekAtaCommand(RPRegisterPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Kullanım: /meslekata <oyuncu> <meslek_id>");
            return true;
        }

        // Bukkit.getPlayer matches online players only, so an offline name ends here with 'not
        // found'.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Oyuncu bulunamadı.");
            return true;
        }

        if (!plugin.getDataManager().isPlayerRegistered(target.getUniqueId())) {
            sender.sendMessage(ChatColor.RED + "Bu oyuncu henüz kayıt işlemini tamamlamamış.");
            return true;
        }

        String roleKey = args[1];
        Role role = plugin.getRoleManager().getRoles().get(roleKey);
        if (role == null) {
            sender.sendMessage(ChatColor.RED + "Böyle bir meslek ID'si bulunamadı. (örn: Savasci, Muhafiz)");
            return true;
        }

        // The role key, not its display name, is what gets stored for the player.
        plugin.getDataManager().setPlayerRole(target.getUniqueId(), roleKey);
        PlayerDisplayListener.updatePlayerDisplay(target, plugin.getDataManager());

        // The name shown comes from the role item's meta. stripColor removes its colour codes so
        // the whole message stays green.
        sender.sendMessage(ChatColor.GREEN + target.getName() + " adlı oyuncuya başarıyla '" + ChatColor.stripColor(role.item().getItemMeta().getDisplayName()) + "' rolü verildi.");
        target.sendMessage(ChatColor.GREEN + "Bir yetkili tarafından sana '" + ChatColor.stripColor(role.item().getItemMeta().getDisplayName()) + "' rolü atandı!");
        return true;
    }
}
