/*
 * Builds the plugin's menus for role-play registration, role changing and admin role editing,
 * reading roles through the static plugin instance and its RoleManager. Each open method makes a
 * new inventory with no holder, puts buttons at fixed slots and opens it for the player. The menus
 * are told apart only by their public title constants; the edit title also carries the role key.
 * Role buttons come from each Role's stored item, which is cloned before any lore is added so the
 * stored item keeps its own lore. No click handling happens here.
 */
package com.example.rpregister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {

    public static final String REGISTRATION_TITLE = "§8Karakter Oluşturma §6by NightOwl_";
    public static final String ROLE_CHANGE_TITLE = "§8Meslek Değiştir §6by NightOwl_";
    public static final String ROLE_LIST_TITLE = "§8Meslekleri Yönet §6by NightOwl_";
    /**
     * The role key follows this prefix, so editing key x gives the title of this prefix plus x.
     */
    public static final String ROLE_EDIT_TITLE_PREFIX = "§8Düzenle: ";

    /**
     * Five rows of nine slots; a slot index s sits at row s/9 and column s%9, both counted from
     * zero.
     */
    public static void openRegistrationGUI(Player player) {
        RPRegisterPlugin plugin = RPRegisterPlugin.getInstance();
        Inventory gui = Bukkit.createInventory(null, 45, REGISTRATION_TITLE);

        ItemStack background = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta bgMeta = background.getItemMeta();
        bgMeta.setDisplayName(" ");
        background.setItemMeta(bgMeta);
        // Every slot gets the pane first, so the later setItem calls replace only the button slots
        // and the rest stays filler.
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, background);
        }

        ItemStack nameItem = new ItemStack(Material.NAME_TAG);
        ItemMeta nameMeta = nameItem.getItemMeta();
        nameMeta.setDisplayName("§bİsim Belirle");
        nameMeta.setLore(Arrays.asList(
                "§7Karakterinizin RP ismini belirler.",
                "§eTıkladıktan sonra komutu yazın:",
                "§f/kayit isim <İsim>"
        ));
        nameItem.setItemMeta(nameMeta);
        gui.setItem(11, nameItem);

        ItemStack ageItem = new ItemStack(Material.CLOCK);
        ItemMeta ageMeta = ageItem.getItemMeta();
        ageMeta.setDisplayName("§eYaş Belirle");
        ageMeta.setLore(Arrays.asList(
                "§7Karakterinizin yaşını belirler.",
                "§eTıkladıktan sonra komutu yazın:",
                "§f/kayit yas <Yaş>"
        ));
        ageItem.setItemMeta(ageMeta);
        gui.setItem(15, ageItem);

        ItemStack maleGender = new ItemStack(Material.BLUE_WOOL);
        ItemMeta maleMeta = maleGender.getItemMeta();
        maleMeta.setDisplayName("§9Erkek ♂");
        maleMeta.setLore(Collections.singletonList("§7Karakterinizin cinsiyetini seçin."));
        maleGender.setItemMeta(maleMeta);
        gui.setItem(20, maleGender);

        ItemStack femaleGender = new ItemStack(Material.PINK_WOOL);
        ItemMeta femaleMeta = femaleGender.getItemMeta();
        femaleMeta.setDisplayName("§dKadın ♀");
        femaleMeta.setLore(Collections.singletonList("§7Karakterinizin cinsiyetini seçin."));
        femaleGender.setItemMeta(femaleMeta);
        gui.setItem(24, femaleGender);

        ItemStack closeItem = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = closeItem.getItemMeta();
        closeMeta.setDisplayName("§4Kayıttan Vazgeç");
        closeMeta.setLore(Collections.singletonList("§cBu butona basarsanız sunucudan atılırsınız."));
        closeItem.setItemMeta(closeMeta);
        // Slot 8 is the top-right corner.
        gui.setItem(8, closeItem);

        Map<String, Role> roles = plugin.getRoleManager().getRoles();
        // These are the middle seven slots of the fourth row. Only the first seven roles get a
        // button, which matches the seven-role cap RoleManager applies when loading.
        int[] roleSlots = {28, 29, 30, 31, 32, 33, 34};
        int i = 0;

        // Roles appear in the map's order, which is the order RoleManager loaded them in.
        for (Role role : roles.values()) {
            if (i >= roleSlots.length) break;

            gui.setItem(roleSlots[i], getRegistrationItem(role));
            i++;
        }

        player.openInventory(gui);
    }

    /**
     * The item a role shows in the registration menu. RegistrationListener compares clicks with
     * it, so a private role's extra lore lines still match.
     */
    public static ItemStack getRegistrationItem(Role role) {
        // The clone lets the private notice be added without changing the lore of the Role's own
        // item.
        ItemStack displayItem = role.item().clone();
        if (role.isPrivate()) {
            ItemMeta meta = displayItem.getItemMeta();
            // The lore is copied into a new list before it is extended. A role with no lore ends
            // up with just the blank line and the notice.
            List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
            lore.add(" ");
            lore.add("§cBu mesleğe özel olarak atanmalısın.");
            meta.setLore(lore);
            displayItem.setItemMeta(meta);
        }
        return displayItem;
    }

    /**
     * Only non-private roles are shown, packed from slot 0 with no gap where a private role was
     * skipped. Items are placed uncloned, so they match the stored items exactly. With at most
     * seven roles, the 27 slots are enough.
     */
    public static void openRoleChangeGUI(Player player) {
        RPRegisterPlugin plugin = RPRegisterPlugin.getInstance();
        Inventory gui = Bukkit.createInventory(null, 27, ROLE_CHANGE_TITLE);

        Map<String, Role> roles = plugin.getRoleManager().getRoles();
        int slot = 0;
        for (Role role : roles.values()) {
            if (!role.isPrivate()) {
                gui.setItem(slot++, role.item());
            }
        }

        player.openInventory(gui);
    }

    /**
     * Six rows. Roles fill from slot 0 in map order, each with four extra lore lines: a blank
     * line, the role key, its type and a click hint.
     */
    public static void openRoleListGUI(Player admin) {
        RPRegisterPlugin plugin = RPRegisterPlugin.getInstance();
        Inventory gui = Bukkit.createInventory(null, 54, ROLE_LIST_TITLE);

        Map<String, Role> roles = plugin.getRoleManager().getRoles();
        int i = 0;
        for (Map.Entry<String, Role> entry : roles.entrySet()) {
            ItemStack displayItem = entry.getValue().item().clone();
            ItemMeta meta = displayItem.getItemMeta();
            List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
            lore.add(" ");
            lore.add("§7Sistem ID: §f" + entry.getKey());
            lore.add("§7Tip: " + (entry.getValue().isPrivate() ? "§cÖZEL" : "§aGENEL"));
            lore.add("§aDüzenlemek için tıkla.");
            meta.setLore(lore);
            displayItem.setItemMeta(meta);
            gui.setItem(i++, displayItem);
        }

        // The add button shows only while fewer than seven roles are loaded. Slot 49 is the middle
        // of the bottom row.
        if (roles.size() < 7) {
            ItemStack addItem = new ItemStack(Material.EMERALD_BLOCK);
            ItemMeta addMeta = addItem.getItemMeta();
            addMeta.setDisplayName("§aYeni Meslek Ekle");
            addItem.setItemMeta(addMeta);
            gui.setItem(49, addItem);
        }

        admin.openInventory(gui);
    }

    /**
     * Reads the raw section from roles.yml rather than the Role, so values appear as stored, for
     * example with & colour codes untranslated. If the key has no section, nothing opens.
     */
    public static void openEditRoleGUI(Player admin, String roleKey) {
        RPRegisterPlugin plugin = RPRegisterPlugin.getInstance();
        ConfigurationSection roleData = plugin.getRoleManager().getRoleData(roleKey);
        if (roleData == null) return;

        Inventory gui = Bukkit.createInventory(null, 27, ROLE_EDIT_TITLE_PREFIX + roleKey);

        // A missing private flag reads as false, the same default loadRoles uses.
        boolean isPrivate = roleData.getBoolean("private", false);

        ItemStack nameItem = new ItemStack(Material.NAME_TAG);
        ItemMeta nameMeta = nameItem.getItemMeta();
        nameMeta.setDisplayName("§eGörünen Adı Değiştir");
        // A missing display-name is concatenated as the text null.
        nameMeta.setLore(Arrays.asList("§7Şu anki: " + roleData.getString("display-name"), "§aDeğiştirmek için tıkla."));
        nameItem.setItemMeta(nameMeta);
        gui.setItem(10, nameItem);

        ItemStack matItem = new ItemStack(Material.ITEM_FRAME);
        ItemMeta matMeta = matItem.getItemMeta();
        matMeta.setDisplayName("§eEşyayı Değiştir");
        matMeta.setLore(Arrays.asList("§7Şu anki: §f" + roleData.getString("material"), "§aDeğiştirmek için tıkla."));
        matItem.setItemMeta(matMeta);
        gui.setItem(12, matItem);

        ItemStack loreItem = new ItemStack(Material.WRITABLE_BOOK);
        ItemMeta loreMeta = loreItem.getItemMeta();
        loreMeta.setDisplayName("§eAçıklamayı Değiştir");
        loreMeta.setLore(Arrays.asList("§7Açıklamayı yeniden yazmak için tıkla."));
        loreItem.setItemMeta(loreMeta);
        gui.setItem(14, loreItem);

        ItemStack deleteItem = new ItemStack(Material.BARRIER);
        ItemMeta deleteMeta = deleteItem.getItemMeta();
        deleteMeta.setDisplayName("§cMesleği Sil");
        deleteMeta.setLore(Arrays.asList("§4BU İŞLEM GERİ ALINAMAZ!"));
        deleteItem.setItemMeta(deleteMeta);
        gui.setItem(16, deleteItem);

        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.setDisplayName("§7Geri Dön");
        backItem.setItemMeta(backMeta);
        gui.setItem(0, backItem);

        // The torch stands for private and the lever for public; the display name repeats the
        // state in text.
        ItemStack privateItem = new ItemStack(isPrivate ? Material.REDSTONE_TORCH : Material.LEVER);
        ItemMeta privateMeta = privateItem.getItemMeta();
        privateMeta.setDisplayName("§eMeslek Tipi: " + (isPrivate ? "§cÖZEL" : "§aGENEL"));
        privateMeta.setLore(Collections.singletonList("§7Değiştirmek için tıkla."));
        privateItem.setItemMeta(privateMeta);
        gui.setItem(4, privateItem);

        admin.openInventory(gui);
    }
}
