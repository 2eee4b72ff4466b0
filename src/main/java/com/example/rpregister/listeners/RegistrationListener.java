/*
 * Walks players who log in without stored registration data through a locked menu: the login
 * handler adds their UUID to the plugin's shared in-registration set and opens the menu a tick
 * later. While they are in that set, they cannot walk off their block, and the menu reopens when
 * closed or after respawning. Clicks pick gender or role, or send them to the chat commands for
 * name and age. Each gender or role pick goes through checkRegistrationComplete, which ends the
 * lock once the data manager reports them registered. Removing the UUID from the set releases
 * every lock, so it always comes before a deliberate close.
 */
package com.example.rpregister.listeners;

import com.example.rpregister.GUIManager;
import com.example.rpregister.PlayerDataManager;
import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.Role;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class RegistrationListener implements Listener {

    private final RPRegisterPlugin plugin;

    public RegistrationListener(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerAuthMeLogin(LoginEvent event) {
        Player player = event.getPlayer();
        // Registered players skip all of this. The UUID is added before the menu opens, so the
        // close handler already treats that menu as locked.
        if (!plugin.getDataManager().isPlayerRegistered(player.getUniqueId())) {
            plugin.getPlayersInRegistration().add(player.getUniqueId());
            Bukkit.getScheduler().runTaskLater(plugin, () -> GUIManager.openRegistrationGUI(player), 1L);
            sendRegistrationBroadcast(player.getName());
        }
    }

    // Players still registering cannot close the menu; it is reopened on the next tick, unless a new
    // registration menu replaced it, as reopening the old one would close the new one in turn
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (plugin.getPlayersInRegistration().contains(event.getPlayer().getUniqueId())) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (!event.getPlayer().getOpenInventory().getTitle().equals(GUIManager.REGISTRATION_TITLE)) {
                    event.getPlayer().openInventory(event.getInventory());
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Keeps the set limited to online players; an unregistered player who logs in again is
        // added anew.
        plugin.getPlayersInRegistration().remove(event.getPlayer().getUniqueId());
    }
    
    // Only horizontal block changes are blocked; looking around and vertical movement stay allowed
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (plugin.getPlayersInRegistration().contains(event.getPlayer().getUniqueId())) {
            // Compares block coordinates: moving from x 10.2 to 10.8 stays in block 10 and is
            // allowed, while moving from 10.8 to 11.1 is cancelled.
            if (event.getFrom().getBlockX() != event.getTo().getBlockX() || event.getFrom().getBlockZ() != event.getTo().getBlockZ()) {
                event.setCancelled(true);
            }
        }
    }
    
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (plugin.getPlayersInRegistration().contains(player.getUniqueId())) {
            // Players still in the set get the menu again one tick after respawning, so dying does
            // not end the lock.
            Bukkit.getScheduler().runTaskLater(plugin, () -> GUIManager.openRegistrationGUI(player), 1L);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Compared with the title GUIManager opens the menu with, so the two cannot drift apart.
        if (!event.getView().getTitle().equals(GUIManager.REGISTRATION_TITLE)) {
            return;
        }
        // Every click inside the menu is cancelled, so its items can never be taken out; the
        // checks below only read which item was hit.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) return;

        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        // Fixed slots for gender, leave and the chat prompts; any other slot is checked against
        // the role items below. Raw slots number the menu first, so a click in the player's own
        // inventory matches none of them.
        switch (event.getRawSlot()) {
            case 20:
                // The stored gender is a coloured symbol, which PlayerDisplayListener prints
                // unchanged at the end of the label.
                plugin.getDataManager().setPlayerGender(player.getUniqueId(), "§9♂");
                player.sendMessage(ChatColor.GREEN + "Cinsiyetin 'Erkek' olarak seçildi.");
                checkRegistrationComplete(player);
                return;
            case 24:
                plugin.getDataManager().setPlayerGender(player.getUniqueId(), "§d♀");
                player.sendMessage(ChatColor.GREEN + "Cinsiyetin 'Kadın' olarak seçildi.");
                checkRegistrationComplete(player);
                return;
            case 8:
                // The UUID leaves the set before the kick. A player kicked here still has no
                // stored data, so the next login adds them to the set again.
                plugin.getPlayersInRegistration().remove(player.getUniqueId());
                player.kickPlayer(ChatColor.RED + "Kayıt işlemini tamamladınız.");
                return;
            case 11:
                // The UUID is removed before closing; otherwise onInventoryClose would still see a
                // registering player and reopen the menu over the chat prompt.
                plugin.getPlayersInRegistration().remove(player.getUniqueId());
                player.closeInventory();
                player.sendMessage(ChatColor.AQUA + "Lütfen RP isminizi belirlemek için sohbeti kullanın: " + ChatColor.YELLOW + "/kayit isim <İsim>");
                return;
            case 15:
                plugin.getPlayersInRegistration().remove(player.getUniqueId());
                player.closeInventory();
                player.sendMessage(ChatColor.AQUA + "Lütfen yaşınızı belirtmek için sohbeti kullanın: " + ChatColor.YELLOW + "/kayit yas <Yaş>");
                return;
        }

        // Any other slot is matched against the item GUIManager builds for each role. isSimilar
        // ignores stack size, and a click that matches no role does nothing.
        for (Role role : plugin.getRoleManager().getRoles().values()) {
            if (clickedItem.isSimilar(GUIManager.getRegistrationItem(role))) {
                // A private role is refused: no role is stored and the menu stays open.
                if (role.isPrivate()) {
                    player.sendMessage(ChatColor.RED + "Bu mesleği seçemezsin, bu özel bir roldür.");
                    return;
                }
                plugin.getDataManager().setPlayerRole(player.getUniqueId(), role.key());
                player.sendMessage(ChatColor.GREEN + "Rolün '" + ChatColor.stripColor(role.item().getItemMeta().getDisplayName()) + "' olarak seçildi.");
                checkRegistrationComplete(player);
                return;
            }
        }
    }

    /**
     * Runs after each gender or role pick, and isPlayerRegistered decides whether registration is
     * complete. If it is, removing the UUID before closing stops onInventoryClose from reopening
     * the menu, and the new label is applied at once. Otherwise the menu is opened again.
     */
    private void checkRegistrationComplete(Player player) {
        PlayerDataManager dataManager = plugin.getDataManager();
        if (dataManager.isPlayerRegistered(player.getUniqueId())) {
            plugin.getPlayersInRegistration().remove(player.getUniqueId());
            player.closeInventory();
            player.sendMessage(ChatColor.GOLD + "Tebrikler! Kayıt işlemini tamamladın!");
            PlayerDisplayListener.updatePlayerDisplay(player, dataManager);
        } else {
            GUIManager.openRegistrationGUI(player);
        }
    }
    
    private void sendRegistrationBroadcast(String playerName) {
        // Announces the newcomer to every online player along with the steps: set name and age
        // through /kayit, then choose gender and role in the menu.
        String prefix = ChatColor.GOLD.toString() + ChatColor.BOLD.toString() + "[KAYIT] ";
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage(prefix + ChatColor.YELLOW + playerName + ChatColor.AQUA + " adlı yeni bir maceracı aramızda!");
        Bukkit.broadcastMessage(prefix + ChatColor.AQUA + "Karakterini oluşturması için ona yol gösterelim:");
        Bukkit.broadcastMessage(ChatColor.GRAY + "   1. Menüden 'İsim' ve 'Yaş' butonlarına tıklayıp komutları kullanmalı.");
        Bukkit.broadcastMessage(ChatColor.DARK_GRAY + "      - " + ChatColor.YELLOW + "/kayit isim <Adı>");
        Bukkit.broadcastMessage(ChatColor.DARK_GRAY + "      - " + ChatColor.YELLOW + "/kayit yas <Yaşı>");
        Bukkit.broadcastMessage(ChatColor.GRAY + "   2. Son olarak menüden 'Cinsiyet' ve 'Rol' seçimi yapmalı.");
        Bukkit.broadcastMessage(" ");
    }
}
