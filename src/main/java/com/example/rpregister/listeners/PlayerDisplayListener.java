/*
 * Builds a coloured role | RP name | age | gender label from the data manager and puts it on
 * registered players' tab list name, display name and chat format, on join and through the static
 * updatePlayerDisplay that the registration flow calls once a player completes. Unregistered
 * players keep their plain account name and the default chat format.
 */
package com.example.rpregister.listeners;

import com.example.rpregister.PlayerDataManager;
import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.Role;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDisplayListener implements Listener {

    private final RPRegisterPlugin plugin;

    public PlayerDisplayListener(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        updatePlayerDisplay(event.getPlayer(), plugin.getDataManager());
    }

    /**
     * HIGHEST priority runs this after lower-priority handlers, so its format replaces theirs.
     * Only registered players get it; the format leaves out the sender argument %1$s and keeps
     * only the message %2$s, since the label already names the player.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        PlayerDataManager dataManager = plugin.getDataManager();
        if (dataManager.isPlayerRegistered(player.getUniqueId())) {
            // The name ends up inside a format string, so '%' must be escaped
            String formattedName = getFormattedPlayerName(player, dataManager).replace("%", "%%");
            event.setFormat(ChatColor.GRAY + "[" + formattedName + ChatColor.GRAY + "] " + ChatColor.WHITE + "%2$s");
        }
    }

    /**
     * The else branch resets unregistered players to their account name, replacing any label set
     * earlier.
     */
    public static void updatePlayerDisplay(Player player, PlayerDataManager dataManager) {
        if (dataManager.isPlayerRegistered(player.getUniqueId())) {
            String formattedName = getFormattedPlayerName(player, dataManager);
            player.setPlayerListName(formattedName);
            player.setDisplayName(formattedName);
        } else {
            player.setPlayerListName(player.getName());
            player.setDisplayName(player.getName());
        }
    }
    
    /**
     * The stored role key is looked up in the role map; an unset or unknown key gives null and the
     * fallback name "Mesleksiz". The role item's own colours are stripped so that the §a of the
     * format applies to it.
     */
    private static String getFormattedPlayerName(Player player, PlayerDataManager dataManager) {
        RPRegisterPlugin plugin = RPRegisterPlugin.getInstance();
        int age = dataManager.getPlayerAge(player.getUniqueId());
        String rpName = dataManager.getPlayerRPName(player.getUniqueId());
        String gender = dataManager.getPlayerGender(player.getUniqueId());
        String roleKey = dataManager.getPlayerRole(player.getUniqueId());
        Role role = plugin.getRoleManager().getRoles().get(roleKey);
        String roleDisplayName = (role != null) ? ChatColor.stripColor(role.item().getItemMeta().getDisplayName()) : "Mesleksiz";
        return String.format("§a%s §7| §f%s §7| §e%d §7| %s", roleDisplayName, rpName, age, gender);
    }
}
