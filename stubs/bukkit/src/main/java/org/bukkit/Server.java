// Stand-in of the server API's Server: a small server that keeps worlds, players, commands, plug-ins, permissions, the
// scheduler and boss bars, and lets a console or a test act as its players.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File folder;
    private final String bukkitVersion;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final java.util.Set<String> operators = new java.util.HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();

    /**
     * Not offered by the API; plug-ins reach it by reflection, as on the real server.
     */
    private final SimpleCommandMap commandMap = new SimpleCommandMap();

    /**
     * @param folder        the server folder; plug-in data goes to plugins/&lt;name&gt;
     * @param bukkitVersion the version the server reports, e.g. "1.20.4-R0.1-SNAPSHOT"
     * @param out           where the console and the players' chat are printed
     */
    public Server(File folder, String bukkitVersion, PrintStream out) {
        this.folder = folder;
        this.bukkitVersion = bukkitVersion;
        this.out = out;
        logger.setUseParentHandlers(false);
        Arrays.stream(logger.getHandlers()).forEach(logger::removeHandler);
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + getFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    synchronized (Server.this.out) {
                        record.getThrown().printStackTrace(Server.this.out);
                    }
                }
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                return formatMessage(record);
            }
        });
        logger.addHandler(handler);
        Bukkit.setServer(this);
    }

    /**
     * Prints a line with its colour codes taken out.
     */
    public void print(String line) {
        synchronized (out) {
            out.println(line.replaceAll("§[0-9a-fk-orA-FK-OR]", ""));
        }
    }

    public File getWorldContainer() {
        return folder;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    // Worlds and players

    /**
     * A world saved by an earlier run in this folder gets its blocks back.
     */
    public World createWorld(String name) {
        World world = new World(name);
        world.loadBlocks(blocksFile(name));
        worlds.add(world);
        return world;
    }

    private File blocksFile(String worldName) {
        return new File(new File(folder, worldName), "blocks.yml");
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Operator state is kept by name, so it holds again when the player joins later.
     */
    public void setOperator(String name, boolean op) {
        if (op) operators.add(name.toLowerCase());
        else operators.remove(name.toLowerCase());
    }

    public boolean isOperator(String name) {
        return operators.contains(name.toLowerCase());
    }

    public Player join(String name, World world) {
        Player player = new Player(name, world);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * The quit event fires while the player is still online.
     */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }

    public void changeWorld(Player player, World world) {
        World from = player.getWorld();
        if (from == world) return;
        player.setWorld(world);
        pluginManager.callEvent(new PlayerChangedWorldEvent(player, from));
    }

    // Blocks and inventories

    /**
     * The player places a sign and writes its lines; the lines stay unless a listener cancels or breaks the sign.
     */
    public void placeSign(Player player, Block block, String... lines) {
        block.setType(Material.OAK_SIGN);
        String[] written = Arrays.copyOf(lines, 4);
        for (int i = 0; i < written.length; i++) written[i] = written[i] == null ? "" : written[i];
        SignChangeEvent event = new SignChangeEvent(block, player, written);
        pluginManager.callEvent(event);
        if (event.isCancelled() || !block.getType().isSign()) return;
        org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();
        for (int i = 0; i < 4; i++) sign.setLine(i, event.getLine(i));
        sign.update();
    }

    public void rightClick(Player player, Block block) {
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
    }

    /**
     * The block turns to air unless a listener cancels the break.
     */
    public boolean breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        block.setType(Material.AIR);
        return true;
    }

    /**
     * A click on a raw slot of the player's open view; false when nothing is open or the slot is outside the view.
     * A click that is not cancelled puts the item on the cursor into an empty slot.
     */
    public boolean click(Player player, int rawSlot) {
        if (player.getOpenInventory() == null) return false;
        int size = player.getOpenInventory().getTopInventory().getSize() + player.getInventory().getSize();
        if (rawSlot < 0 || rawSlot >= size) return false;
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && player.getItemOnCursor() != null && event.getCurrentItem() == null) {
            event.getClickedInventory().setItem(event.getSlot(), player.getItemOnCursor());
            player.setItemOnCursor(null);
        }
        return true;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, InventoryType.CHEST, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars(Player player) {
        return bossBars.stream().filter(bar -> bar.getPlayers().contains(player)).collect(Collectors.toList());
    }

    // Commands

    /**
     * Runs a registered command, or one of the server's own (say, kick); any other line is reported as unknown.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        if (commandMap.dispatch(sender, line)) return true;
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        if (words[0].equalsIgnoreCase("say")) {
            String message = "[" + (sender instanceof Player ? sender.getName() : "Server") + "] " + rest;
            players.forEach(player -> player.sendMessage(message));
            if (!(sender instanceof Player)) consoleSender.sendMessage(message);
            return true;
        }
        if (words[0].equalsIgnoreCase("kick") && words.length > 1 && getPlayerExact(words[1]) != null) {
            Player player = getPlayerExact(words[1]);
            print("Kicked " + player.getName() + ": " + (words.length > 2 ? rest.substring(words[1].length()).trim() : "Kicked by an operator"));
            quit(player);
            return true;
        }
        sender.sendMessage("Unknown command: " + line);
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        return commandMap.tabComplete(sender, commandLine.startsWith("/") ? commandLine.substring(1) : commandLine);
    }

    public Command getCommand(String label) {
        return commandMap.getCommand(label);
    }

    // Plug-ins and ticks

    /**
     * Loads a plug-in from a jar or a classes folder through its plugin.yml, and enables it; its data folder is
     * plugins/&lt;name&gt; in the server folder.
     */
    public Plugin loadPlugin(File source) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        if (source.isDirectory()) {
            try (InputStream stream = new java.io.FileInputStream(new File(source, "plugin.yml"))) {
                description = new PluginDescriptionFile(stream);
            }
        } else {
            try (JarFile jar = new JarFile(source); InputStream stream = jar.getInputStream(jar.getEntry("plugin.yml"))) {
                description = new PluginDescriptionFile(stream);
            }
        }
        ClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, Server.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        pluginManager.addPlugin(plugin);
        print("[Server] Enabling " + description.getName() + " v" + description.getVersion());
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void tick() {
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /**
     * Disables every plug-in, last loaded first, then saves each world's blocks.
     */
    public void shutdown() {
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        plugins.forEach(plugin -> {
            print("[Server] Disabling " + plugin.getName());
            pluginManager.disablePlugin(plugin);
        });
        worlds.forEach(world -> world.saveBlocks(blocksFile(world.getName())));
    }
}
