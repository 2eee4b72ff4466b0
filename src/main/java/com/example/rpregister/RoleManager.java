/*
 * Loads roles.yml into an ordered map of at most seven Role objects and edits the same file for
 * admin changes. Each edit sets a value in rolesConfig; saveRoles then writes the file and reloads
 * every role, so the map follows the file after each change. Display names and lore are stored
 * with & colour codes, which are translated only when the items are built.
 */
package com.example.rpregister;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RoleManager {

    private final RPRegisterPlugin plugin;
    private FileConfiguration rolesConfig = null;
    private File configFile = null;
    /**
     * Insertion order keeps roles in the order they are loaded from the roles section.
     */
    private final Map<String, Role> roles = new LinkedHashMap<>();

    public RoleManager(RPRegisterPlugin plugin) {
        this.plugin = plugin;
        loadRoles();
    }

    public void loadRoles() {
        // The map is cleared first so a reload also drops deleted roles.
        roles.clear();
        if (configFile == null) {
            configFile = new File(plugin.getDataFolder(), "roles.yml");
        }
        if (!configFile.exists()) {
            plugin.saveResource("roles.yml", false);
        }
        rolesConfig = YamlConfiguration.loadConfiguration(configFile);
        ConfigurationSection rolesSection = rolesConfig.getConfigurationSection("roles");
        // Without a roles section the map stays empty, and the menus show no role buttons.
        if (rolesSection == null) return;

        int count = 0;
        for (String roleKey : rolesSection.getKeys(false)) {
            // count grows only for roles that load, so a bad material does not use one of the
            // seven places. If the third of eight entries is invalid, entries one, two and four to
            // eight are loaded.
            if (count >= 7) {
                plugin.getLogger().warning("Maksimum meslek sayısına (7) ulaşıldı. '" + roleKey + "' ve sonrası yüklenmeyecek.");
                break;
            }

            String materialName = rolesSection.getString(roleKey + ".material", "STONE");
            String displayName = rolesSection.getString(roleKey + ".display-name", "&cİsimsiz Meslek");
            List<String> lore = rolesSection.getStringList(roleKey + ".lore");
            boolean isPrivate = rolesSection.getBoolean(roleKey + ".private", false);

            try {
                Material material = Material.valueOf(materialName.toUpperCase(Locale.ROOT));
                ItemStack item = new ItemStack(material);
                ItemMeta meta = item.getItemMeta();
                // getItemMeta can return null, as it does for air, in which case the plain item is
                // kept.
                if (meta != null) {
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
                    List<String> coloredLore = lore.stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList());
                    meta.setLore(coloredLore);
                    item.setItemMeta(meta);
                }
                roles.put(roleKey, new Role(roleKey, item, isPrivate));
                count++;
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("roles.yml'deki '" + roleKey + "' için geçersiz materyal: " + materialName);
            }
        }
        plugin.getLogger().info(roles.size() + " adet meslek yüklendi.");
    }

    /**
     * A failed save is logged, but the reload still runs and reads the file from disk, so the
     * in-memory edit is replaced by whatever the file holds.
     */
    private void saveRoles() {
        try {
            rolesConfig.save(configFile);
        } catch (IOException e) {
            plugin.getLogger().severe("roles.yml dosyası kaydedilemedi!");
        }
        loadRoles();
    }

    /**
     * Returns false and changes nothing if the key already exists. New roles always start public.
     * The seven-role cap applies only when loading, so a role added past it is saved to the file
     * but left out of the map.
     */
    public boolean addRole(String key, String material, String displayName, List<String> lore) {
        if (rolesConfig.contains("roles." + key)) {
            return false;
        }
        rolesConfig.set("roles." + key + ".material", material);
        rolesConfig.set("roles." + key + ".display-name", displayName);
        rolesConfig.set("roles." + key + ".lore", lore);
        rolesConfig.set("roles." + key + ".private", false);
        saveRoles();
        return true;
    }

    public void deleteRole(String key) {
        rolesConfig.set("roles." + key, null);
        saveRoles();
    }

    /**
     * path is relative to the role's section; key x with path private sets roles.x.private.
     */
    public void updateRoleValue(String key, String path, Object value) {
        rolesConfig.set("roles." + key + "." + path, value);
        saveRoles();
    }

    /**
     * Returns the raw section, or null when the key is absent.
     */
    public ConfigurationSection getRoleData(String key) {
        return rolesConfig.getConfigurationSection("roles." + key);
    }

    /**
     * This is the live map, which loadRoles clears and refills after every save.
     */
    public Map<String, Role> getRoles() {
        return roles;
    }
}
