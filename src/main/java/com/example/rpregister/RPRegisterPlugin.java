/*
 * Plugin entry point: on enable it loads config.yml, creates the role and player-data managers,
 * registers the listeners and binds each command name to its executor. It also holds state that
 * other classes reach through getInstance and the getters. That state is two UUID sets for players
 * in registration and players awaiting confirmation, plus the refresh flag, which is mirrored into
 * config.yml.
 */
package com.example.rpregister;

import com.example.rpregister.commands.KayitYenileAktifCommand;
import com.example.rpregister.commands.KayitYenileCommand;
import com.example.rpregister.commands.MeslekAtaCommand;
import com.example.rpregister.commands.MeslekDegistirCommand;
import com.example.rpregister.commands.MeslekDuzenleCommand;
import com.example.rpregister.commands.MeslekYenileCommand;
import com.example.rpregister.commands.RegisterCommand;
import com.example.rpregister.listeners.PlayerDisplayListener;
import com.example.rpregister.listeners.RegistrationListener;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public final class RPRegisterPlugin extends JavaPlugin {

    private static RPRegisterPlugin instance;
    private PlayerDataManager dataManager;
    private RoleManager roleManager;
    /**
     * The getters hand out these live sets directly. They are never written to disk here, so they
     * are empty again after a server restart.
     */
    private final HashSet<UUID> playersInRegistration = new HashSet<>();
    private final HashSet<UUID> playersPendingConfirmation = new HashSet<>();

    private boolean isRefreshEnabled;

    @Override
    public void onEnable() {
        // Set before anything else, so code that reaches the plugin through getInstance, as
        // GUIManager does, finds it.
        instance = this;
        saveDefaultConfig();
        // A missing key reads as false.
        isRefreshEnabled = getConfig().getBoolean("kayit-yenileme-aktif");

        // RoleManager loads roles.yml in its constructor, so roles exist before any listener or
        // command is registered.
        this.roleManager = new RoleManager(this);
        this.dataManager = new PlayerDataManager(this);

        getServer().getPluginManager().registerEvents(new RegistrationListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDisplayListener(this), this);

        // Each name must be declared in plugin.yml, since getCommand returns null for an
        // undeclared command.
        getCommand("kayit").setExecutor(new RegisterCommand(this));
        getCommand("kayityenile").setExecutor(new KayitYenileCommand(this));
        getCommand("kayityenileaktif").setExecutor(new KayitYenileAktifCommand(this));
        getCommand("meslekyenile").setExecutor(new MeslekYenileCommand(this));

        // One object is registered both as executor and as listener, so its command and event
        // handling run on the same instance.
        MeslekDuzenleCommand meslekDuzenleCommand = new MeslekDuzenleCommand(this);
        getCommand("meslekduzenle").setExecutor(meslekDuzenleCommand);
        getServer().getPluginManager().registerEvents(meslekDuzenleCommand, this);

        MeslekDegistirCommand meslekDegistirCommand = new MeslekDegistirCommand(this);
        getCommand("meslekdegistir").setExecutor(meslekDegistirCommand);
        getServer().getPluginManager().registerEvents(meslekDegistirCommand, this);

        getCommand("meslekata").setExecutor(new MeslekAtaCommand(this));

        getLogger().info("RPRegisterPlugin başarıyla etkinleştirildi!");
    }

    @Override
    public void onDisable() {
        getLogger().info("RPRegisterPlugin devre dışı bırakıldı.");
    }

    public static RPRegisterPlugin getInstance() {
        return instance;
    }

    public PlayerDataManager getDataManager() {
        return dataManager;
    }

    public RoleManager getRoleManager() {
        return roleManager;
    }

    public HashSet<UUID> getPlayersInRegistration() {
        return playersInRegistration;
    }

    public HashSet<UUID> getPlayersPendingConfirmation() {
        return playersPendingConfirmation;
    }

    public boolean isRefreshEnabled() {
        return isRefreshEnabled;
    }

    /**
     * The field and config.yml are updated together, so the value survives a restart through the
     * read in onEnable.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        isRefreshEnabled = refreshEnabled;
        getConfig().set("kayit-yenileme-aktif", refreshEnabled);
        saveConfig();
    }

}
