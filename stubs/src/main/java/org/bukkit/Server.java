/*
 * Stand-in game server (not the real one). It loads one plug-in from a jar (or a class folder) as
 * its plugin.yml describes, then runs typed lines, one action each, and prints what the players
 * and the console see. After each line one tick runs. `stop`, or the end of the input, disables
 * the plug-in. Usage: java -jar server.jar <plug-in jar> [server folder, default "server"]
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import fr.xephi.authme.events.LoginEvent;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("console");
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console.setOp(true);
        // Replaces any server set before, so a test can start a second server in one JVM, whereas
        // the real Bukkit.setServer throws once a server is set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "server"), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("stop");
    }

    /** Reads plugin.yml (name, main, commands), creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Command> commands = new HashMap<>();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((command, properties) ->
                commands.put(command, new Command(properties == null ? null : (String) properties.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader, commands);
        print("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
    }

    /** Runs one typed line, then one tick; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1]);
                    players.put(player.getName(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "login" -> pluginManager.callEvent(new LoginEvent(player(words[1])));
                case "op" -> player(words[1]).setOp(true);
                case "cmd" -> command(words[1].equals("console") ? console : player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                case "chat" -> chat(player(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                case "click" -> {
                    Player player = player(words[1]);
                    pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
                }
                case "give" -> player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3])));
                case "close" -> player(words[1]).closeInventory();
                case "move" -> move(player(words[1]), new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(player(words[1])));
                case "quit" -> quit(player(words[1]));
                case "inv" -> showInventory(player(words[1]));
                case "names" -> {
                    Player player = player(words[1]);
                    print(player.getName() + " names: display \"" + player.getDisplayName() + "\", tab list \"" + player.getPlayerListName() + "\"");
                }
                case "tick" -> {
                    for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                        scheduler.tick();
                    }
                }
                case "stop" -> {
                    plugin.onDisable();
                    print("Server stopped");
                    return false;
                }
                case "" -> {
                }
                default -> print("Unknown line: " + line);
            }
            scheduler.tick();
        } catch (RuntimeException e) {
            print("Error on \"" + line + "\": " + e);
            e.printStackTrace();
        }
        return true;
    }

    private void command(CommandSender sender, String label, String[] args) {
        Command command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage());
        }
    }

    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("chat: " + String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
        }
    }

    private void move(Player player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(to);
        }
        print(player.getName() + " stands at " + player.getLocation());
    }

    private void showInventory(Player player) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == player.getInventory()) {
            print(player.getName() + " has no menu open");
            return;
        }
        print(player.getName() + " sees \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("  " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Fires PlayerQuitEvent; the player is then offline. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void print(String text) {
        out.println(text);
    }
}
