/*
 * Keeps each player's role-play profile in playerdata.yml, in a section named by the player's UUID
 * with rp_name, role, age and gender keys. The file is read lazily on the first getConfig call.
 * Each setter writes the whole file straight after changing one value. The constructor only copies
 * the bundled default file when none is on disk yet.
 */
package com.example.rpregister;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final RPRegisterPlugin plugin;
    private FileConfiguration dataConfig = null;
    private File configFile = null;

    public PlayerDataManager(RPRegisterPlugin plugin){
        this.plugin = plugin;
        // Makes sure playerdata.yml exists before the first read. The bundled copy is written only
        // when the file is absent.
        saveDefaultConfig();
    }

    public void reloadConfig() {
        if (configFile == null)
            configFile = new File(plugin.getDataFolder(), "playerdata.yml");

        dataConfig = YamlConfiguration.loadConfiguration(configFile);
    }

    public FileConfiguration getConfig(){
        if(dataConfig == null)
            reloadConfig();

        return dataConfig;
    }

    public void saveConfig(){
        // This returns without writing while dataConfig is null. That stays true until some getter
        // or setter has loaded the file.
        if(dataConfig == null || configFile == null){
            return;
        }

        try{
            getConfig().save(configFile);
        }catch (IOException e){
            plugin.getLogger().severe("Could not save player data to "+ configFile);
            e.printStackTrace();
        }
    }

    public void saveDefaultConfig(){
        if(configFile == null)
            configFile = new File(plugin.getDataFolder(), "playerdata.yml");

        if(!configFile.exists())
            plugin.saveResource("playerdata.yml", false);
    }

    /**
     * All four values must be present. An age of 0 counts as missing because getInt returns 0 for
     * an absent key. For example, a player with name, role and gender but no age is not
     * registered.
     */
    public boolean isPlayerRegistered(UUID playerId) {
        return getConfig().getString(playerId+".rp_name") != null &&
                getConfig().getString(playerId+".role") != null &&
                getConfig().getInt(playerId+".age") != 0 &&
                getConfig().getString(playerId+".gender") != null;
    }

    public void setPlayerRPName(UUID playerId, String rpName) {
        getConfig().set(playerId+".rp_name", rpName);
        saveConfig();
    }

    public String getPlayerRPName(UUID playerId){
        return getConfig().getString(playerId+".rp_name");
    }

    public void setPlayerRole(UUID playerId, String role){
        getConfig().set(playerId+".role", role);
        saveConfig();
    }

    public String getPlayerRole(UUID playerId){
        return getConfig().getString(playerId+".role");
    }

    public void setPlayerAge(UUID playerId, int age){
        getConfig().set(playerId+".age", age);
        saveConfig();
    }

    public int getPlayerAge(UUID playerId){
        return getConfig().getInt(playerId+".age");
    }

    public void setPlayerGender(UUID playerId, String gender){
        getConfig().set(playerId+".gender", gender);
        saveConfig();
    }

    public String getPlayerGender(UUID playerId){
        return getConfig().getString(playerId+".gender");
    }

    public void deletePlayerData(UUID playerId) {
      // Setting the UUID path to null removes the whole section, so isPlayerRegistered returns
      // false for that player afterwards.
      getConfig().set(playerId.toString(), null);
      saveConfig();
    }
}
