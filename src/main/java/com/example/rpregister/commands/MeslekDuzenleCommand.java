/*
 * Gives admins a menu-and-chat editor for roles. The command opens the role list. Clicks there
 * either start creating a role (emerald block in slot 49) or open a role's edit menu, using the
 * key read from the item's lore. In the edit menu, some buttons act at once (back, toggle private,
 * delete). Others store a pending 'ACTION:roleKey' task for the player in playerInputTasks and
 * close the menu. The player's next chat message is kept out of chat and applied to the role on
 * the main thread, after which the matching menu is reopened.
 */
package com.example.rpregister.commands;

import com.example.rpregister.GUIManager;
import com.example.rpregister.RPRegisterPlugin;
import com.example.rpregister.RoleManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

public class MeslekDuzenleCommand implements CommandExecutor, Listener {

    private final RPRegisterPlugin plugin;
    // Read on the chat thread and changed on the main thread
    private final Map<UUID, String> playerInputTasks = new ConcurrentHashMap<>();

    public MeslekDuzenleCommand(RPRegisterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Bu komutu sadece oyuncular kullanabilir.");
            return true;
        }
        GUIManager.openRoleListGUI((Player) sender);
        return true;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // Menus are told apart only by title: the list by an exact match, and the edit menus by a
        // prefix followed by the role key.
        String title = event.getView().getTitle();

        if (title.equals(GUIManager.ROLE_LIST_TITLE)) {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() == Material.AIR) return;

            // Both the slot and the emerald block must match, so any other item in slot 49 falls
            // through to the lore check instead of starting creation.
            if (event.getSlot() == 49 && clicked.getType() == Material.EMERALD_BLOCK) {
                playerInputTasks.put(player.getUniqueId(), "CREATE_ROLE_KEY");
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Yeni mesleğin SİSTEM ID'sini girin (örn: 'Buyucu', boşluksuz ve Türkçe karakter olmadan):");
                player.sendMessage(ChatColor.GRAY + "İptal etmek için 'iptal' yazın.");
            } else if (clicked.hasItemMeta() && clicked.getItemMeta().hasLore()) {
                List<String> lore = clicked.getItemMeta().getLore();
                for (String line : lore) {
                    String strippedLine = ChatColor.stripColor(line);
                    // Role items carry their key in a lore line. For example, the stripped line
                    // 'Sistem ID: Savasci' yields the key 'Savasci', and items without such a line
                    // do nothing.
                    if (strippedLine.startsWith("Sistem ID: ")) {
                        String roleKey = strippedLine.substring("Sistem ID: ".length());
                        GUIManager.openEditRoleGUI(player, roleKey);
                        return;
                    }
                }
            }
        
        } else if (title.startsWith(GUIManager.ROLE_EDIT_TITLE_PREFIX)) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null) return;
            // The key is whatever follows the prefix in the title, so prefix + 'Buyucu' gives
            // 'Buyucu'.
            String roleKey = title.replace(GUIManager.ROLE_EDIT_TITLE_PREFIX, "");
            // An empty task marks a slot that needs no chat input; only slots 10, 12 and 14 fill
            // it.
            String task = "";
            String prompt = "";

            // Raw slots number the menu first, so a click in the admin's own inventory matches none
            switch (event.getRawSlot()) {
                case 0: GUIManager.openRoleListGUI(player); return;
                case 10: task = "EDIT_DISPLAY_NAME:" + roleKey; prompt = "Yeni GÖRÜNEN ADI girin (renk kodları dahil, örn: '&5Büyücü Rolü'):"; break;
                case 12: task = "EDIT_MATERIAL:" + roleKey; prompt = "Yeni EŞYA ID'sini girin (örn: 'ENCHANTING_TABLE'):"; break;
                case 14: task = "EDIT_LORE:" + roleKey; prompt = "Yeni AÇIKLAMAYI girin (her satırı '|' ile ayırın, örn: 'Satır 1|Satır 2'):"; break;
                case 4:
                    // Reads the current 'private' value (false if unset) and writes its negation.
                    // It then reopens the menu so the new state shows. If the role has no section,
                    // nothing happens.
                    ConfigurationSection roleData = plugin.getRoleManager().getRoleData(roleKey);
                    if (roleData != null) {
                        boolean isPrivate = roleData.getBoolean("private", false);
                        plugin.getRoleManager().updateRoleValue(roleKey, "private", !isPrivate);
                        player.sendMessage(ChatColor.GREEN + "Meslek tipi " + (!isPrivate ? "ÖZEL" : "GENEL") + " olarak değiştirildi.");
                        GUIManager.openEditRoleGUI(player, roleKey);
                    }
                    return;
                case 16: 
                    // The role is deleted at once and the admin returns to the list, since the
                    // edit menu for this key has no role behind it anymore.
                    plugin.getRoleManager().deleteRole(roleKey);
                    player.sendMessage(ChatColor.GREEN + "'" + roleKey + "' mesleği silindi.");
                    GUIManager.openRoleListGUI(player); 
                    return;
            }
            if (!task.isEmpty()) {
                playerInputTasks.put(player.getUniqueId(), task);
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + prompt);
                player.sendMessage(ChatColor.GRAY + "İptal etmek için 'iptal' yazın.");
            }
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Players without a pending task chat normally. The event is cancelled only for those with
        // one, so their answer is not broadcast.
        if (!playerInputTasks.containsKey(player.getUniqueId())) return;

        event.setCancelled(true);
        String input = event.getMessage();
        String taskString = playerInputTasks.get(player.getUniqueId());
        RoleManager rm = plugin.getRoleManager();

        // 'iptal' in any case cancels whatever task is pending. If a creation was half finished,
        // the role already exists with its default values and stays that way.
        if (input.equalsIgnoreCase("iptal")) {
            playerInputTasks.remove(player.getUniqueId());
            player.sendMessage(ChatColor.YELLOW + "İşlem iptal edildi.");
            // The menu is opened through the scheduler because this handler runs on the async chat
            // thread, and inventories must be opened on the main thread.
            Bukkit.getScheduler().runTask(plugin, () -> GUIManager.openRoleListGUI(player));
            return;
        }

        // Splitting 'EDIT_LORE:Buyucu' gives action 'EDIT_LORE' and key 'Buyucu'.
        // 'CREATE_ROLE_KEY' has no second part, so its key is empty.
        String[] parts = taskString.split(":");
        String action = parts[0];
        String roleKey = parts.length > 1 ? parts[1] : "";

        // Role changes and menu opening run in a main-thread task. The task string was read before
        // scheduling, so the switch acts on the task as it stood when the message arrived.
        Bukkit.getScheduler().runTask(plugin, () -> {
            switch (action) {
                case "CREATE_ROLE_KEY":
                    // The typed text becomes both the key and a placeholder display name, with
                    // STONE and a one-line lore as defaults. On success the task moves straight to
                    // entering the display name, so creating a role takes two messages.
                    if (rm.addRole(input, "STONE", input, Collections.singletonList("Açıklama"))) {
                        playerInputTasks.put(player.getUniqueId(), "EDIT_DISPLAY_NAME:" + input);
                        player.sendMessage(ChatColor.GREEN + "Sistem ID'si '" + input + "' olarak ayarlandı. Şimdi GÖRÜNEN ADI girin:");
                    } else {
                        player.sendMessage(ChatColor.RED + "Bu ID ile bir meslek zaten var! Lütfen başka bir ID deneyin.");
                        playerInputTasks.remove(player.getUniqueId());
                        GUIManager.openRoleListGUI(player);
                    }
                    break;
                case "EDIT_DISPLAY_NAME":
                    rm.updateRoleValue(roleKey, "display-name", input);
                    player.sendMessage(ChatColor.GREEN + "Görünen ad ayarlandı.");
                    playerInputTasks.remove(player.getUniqueId());
                    GUIManager.openEditRoleGUI(player, roleKey);
                    break;
                case "EDIT_MATERIAL":
                    try {
                        // valueOf throws for unknown names, and the catch then keeps the same task
                        // so the next message is another try. Upper-casing with Locale.ROOT turns
                        // 'enchanting_table' into 'ENCHANTING_TABLE' whatever the server locale.
                        Material.valueOf(input.toUpperCase(Locale.ROOT));
                        rm.updateRoleValue(roleKey, "material", input.toUpperCase(Locale.ROOT));
                        player.sendMessage(ChatColor.GREEN + "Eşya ayarlandı.");
                        playerInputTasks.remove(player.getUniqueId());
                        GUIManager.openEditRoleGUI(player, roleKey);
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(ChatColor.RED + "Geçersiz eşya ID'si! Lütfen tekrar deneyin.");
                        playerInputTasks.put(player.getUniqueId(), taskString);
                    }
                    break;
                case "EDIT_LORE":
                    // '|' is escaped because split takes a regex, so 'Satır 1|Satır 2' becomes two
                    // lore lines.
                    List<String> lore = Arrays.asList(input.split("\\|"));
                    rm.updateRoleValue(roleKey, "lore", lore);
                    player.sendMessage(ChatColor.GREEN + "Açıklama ayarlandı.");
                    playerInputTasks.remove(player.getUniqueId());
                    GUIManager.openEditRoleGUI(player, roleKey);
                    break;
            }
        });
    }
}
