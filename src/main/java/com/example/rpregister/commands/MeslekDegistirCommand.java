/*
 * Lets a player change their own role through a menu, with a per-player cooldown. The command
 * checks the cooldown map and opens the role-change GUI. The click listener recognises that menu
 * by its title and compares the clicked item with each non-private role's item. On the first match
 * it stores that role, refreshes the display and closes the menu. Only then does it start the
 * cooldown, so opening and closing the menu without choosing costs nothing.
 */
package com.example.rpregister.commands;

import com.example.rpregister.GUIManager;
import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.Role;
import com.example.rpregister.listeners.PlayerDisplayListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MeslekDegistirCommand implements CommandExecutor, Listener {

    private final RPRegisterPlugin plugin;
    /**
     * Maps a player's UUID to the millisecond time of their last successful change. Only the click
     * handler writes entries, and nothing here removes them.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private final long COOLDOWN_SECONDS = 180; // 3 dakika

    public MeslekDegistirCommand(RPRegisterPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Bu komutu sadece oyuncular kullanabilir.");
            return true;
        }
        Player player = (Player) sender;

        if (cooldowns.containsKey(player.getUniqueId())) {
            // Both times are cut to whole seconds first. For example, a change at 1,000,000 ms
            // checked at 1,100,000 ms gives 1000 + 180 - 1100 = 80 seconds left.
            long secondsLeft = ((cooldowns.get(player.getUniqueId()) / 1000) + COOLDOWN_SECONDS) - (System.currentTimeMillis() / 1000);
            if (secondsLeft > 0) {
                player.sendMessage(ChatColor.RED + "Bu komutu kullanmak için " + secondsLeft + " saniye daha beklemelisin.");
                return true;
            }
        }

        GUIManager.openRoleChangeGUI(player);
        return true;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(GUIManager.ROLE_CHANGE_TITLE)) return;
        // Every click in this menu is cancelled so no item can be taken out, including clicks on
        // empty slots that return just below.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) return;
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        for (Role role : plugin.getRoleManager().getRoles().values()) {
            // isSimilar ignores stack size but compares type and meta. Private roles never match,
            // so clicking one changes nothing.
            if (!role.isPrivate() && clickedItem.isSimilar(role.item())) {
                plugin.getDataManager().setPlayerRole(player.getUniqueId(), role.key());
                PlayerDisplayListener.updatePlayerDisplay(player, plugin.getDataManager());
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Mesleğin başarıyla '" + ChatColor.stripColor(role.item().getItemMeta().getDisplayName()) + "' olarak değiştirildi!");
                cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
                return;
            }
        }
    }
}
