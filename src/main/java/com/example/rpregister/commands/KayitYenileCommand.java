/*
 * Runs the two-step flow that lets a registered player wipe their character record and register
 * again. A bare call is allowed only while the plugin's refresh flag is on and the player is
 * registered; it puts the player's UUID into the plugin's shared pending-confirmation set. A later
 * 'onayla' call consumes that entry, deletes the stored data and resets the shown names. It then
 * adds the player to the in-registration set and opens the registration GUI. Any other argument
 * shape only prints usage.
 */
package com.example.rpregister.commands;

import com.example.rpregister.GUIManager;
import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.listeners.PlayerDisplayListener;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KayitYenileCommand implements CommandExecutor {

    private final RPRegisterPlugin plugin;

    public KayitYenileCommand(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The confirmation set, the names and the GUI all belong to a player, so console senders
        // are turned away.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Bu komutu sadece oyuncular kullanabilir.");
            return true;
        }

        Player player = (Player) sender;

        // Eğer oyuncu sadece "/kayityenile" yazdıysa
        if (args.length == 0) {
            if (!plugin.isRefreshEnabled()) {
                player.sendMessage(ChatColor.RED + "Kayıt yenileme özelliği şu anda devre dışı.");
                return true;
            }
            // Henüz kaydolmamış bir oyuncu bu komutu kullanamaz
            if (!plugin.getDataManager().isPlayerRegistered(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + "Bu komutu kullanmak için önce kayıt olmalısın.");
                return true;
            }

            // Oyuncuyu onay bekleyenler listesine ekle
            plugin.getPlayersPendingConfirmation().add(player.getUniqueId());

            player.sendMessage(ChatColor.YELLOW + "------------------------------------------");
            player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "UYARI: " + ChatColor.YELLOW + "Mevcut karakter kaydınız kalıcı olarak silinecektir.");
            player.sendMessage(ChatColor.GREEN + "Onaylamak için " + ChatColor.GOLD + "/kayityenile onayla" + ChatColor.GREEN + " yazın.");
            player.sendMessage(ChatColor.YELLOW + "------------------------------------------");
            return true;
        }

        // Eğer oyuncu "/kayityenile onayla" dediyse
        if (args.length == 1 && args[0].equalsIgnoreCase("onayla")) {
            // Oyuncu onay listesinde mi diye kontrol et
            if (!plugin.getPlayersPendingConfirmation().contains(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + "Onaylamanız gereken bir işlem yok.");
                return true;
            }

            // The entry is removed before the data is deleted, so a repeated 'onayla' finds
            // nothing pending and cannot run the deletion twice.
            plugin.getPlayersPendingConfirmation().remove(player.getUniqueId());

            // Oyuncunun kayıt verilerini sil
            plugin.getDataManager().deletePlayerData(player.getUniqueId());

            player.sendMessage(ChatColor.YELLOW + "Eski kaydın başarıyla silindi. Lütfen yeniden kayıt ol.");

            // İsimleri orijinal haline döndür
            PlayerDisplayListener.updatePlayerDisplay(player, plugin.getDataManager());
            // These run after updatePlayerDisplay has seen the deleted record, so the tab-list and
            // chat names end up as the account name whatever that call set.
            player.setPlayerListName(player.getName());
            player.setDisplayName(player.getName());

            // Oyuncuyu yeni kayıt sürecine al
            plugin.getPlayersInRegistration().add(player.getUniqueId());
            // The in-registration entry is added before the GUI opens, in the same order
            // RegisterCommand uses.
            GUIManager.openRegistrationGUI(player);
            return true;
        }

        // Diğer durumlar için yanlış kullanım mesajı
        player.sendMessage(ChatColor.RED + "Hatalı kullanım! Sadece /kayityenile veya /kayityenile onayla kullanabilirsiniz.");
        return true;
    }
}
