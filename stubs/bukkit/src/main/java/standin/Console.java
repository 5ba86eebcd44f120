// The stand-in server's start: a server folder with the worlds world, world_nether and world_the_end, the plug-in jar
// loaded through its plugin.yml, 20 ticks a second, and console lines from standard input, one a tick (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Console {

    private static final String END_OF_INPUT = "\u0000stop";

    private final Server server;
    private final MemoryEconomy economy = new MemoryEconomy();
    private long waitUntilTick;

    /**
     * Arguments: [--folder DIR] [--version BUKKIT_VERSION] [--no-economy] PLUGIN_JAR
     */
    public static void main(String[] args) throws Exception {
        String folder = "server";
        String version = "1.20.4-R0.1-SNAPSHOT";
        boolean economyActive = true;
        String jar = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--folder" -> folder = args[++i];
                case "--version" -> version = args[++i];
                case "--no-economy" -> economyActive = false;
                default -> jar = args[i];
            }
        }
        if (jar == null) throw new IllegalArgumentException("Usage: [--folder DIR] [--version VERSION] [--no-economy] PLUGIN_JAR");
        new Console(new File(folder), version, economyActive).run(new File(jar));
    }

    private Console(File folder, String version, boolean economyActive) {
        folder.mkdirs();
        this.server = new Server(folder, version, System.out);
        server.createWorld("world");
        server.createWorld("world_nether");
        server.createWorld("world_the_end");
        if (economyActive) server.getServicesManager().register(MemoryEconomy.class, economy);
        server.print("[Server] Stand-in server " + version + " in " + folder.getAbsolutePath());
    }

    private void run(File jar) throws Exception {
        server.loadPlugin(jar);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = input.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                server.print("[Server] Console input failed: " + e);
            }
            lines.add(END_OF_INPUT);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (true) {
            server.tick();
            // One line a tick, as typed; blank lines and comments take no tick.
            while (server.getScheduler().getCurrentTick() >= waitUntilTick && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.equals(END_OF_INPUT) || line.trim().equalsIgnoreCase("stop")) {
                    server.shutdown();
                    server.print("[Server] Stopped");
                    System.exit(0);
                }
                if (line.isBlank() || line.startsWith("#")) continue;
                server.print("> " + line);
                try {
                    handle(line);
                } catch (RuntimeException e) {
                    server.print("[Server] Cannot do that: " + e.getMessage());
                }
                break;
            }
            nextTick += 50_000_000L;
            long sleep = nextTick - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
    }

    private void handle(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0].toLowerCase()) {
            case "join" -> server.join(words[1], world(words.length > 2 ? words[2] : "world"));
            case "quit" -> server.quit(player(words[1]));
            case "move" -> server.changeWorld(player(words[1]), world(words[2]));
            case "op" -> server.setOperator(words[1], true);
            case "deop" -> server.setOperator(words[1], false);
            case "grant" -> player(words[1]).setPermission(words[2], true);
            case "deny" -> player(words[1]).setPermission(words[2], false);
            case "as" -> server.dispatchCommand(player(words[1]), rest(line, 2));
            case "tab" -> {
                CommandSender sender = words[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(words[1]);
                server.print("[Tab] " + server.tabComplete(sender, rest(line, 2)));
            }
            case "click" -> {
                if (!server.click(player(words[1]), Integer.parseInt(words[2]))) server.print("[Server] No such slot open");
            }
            case "cursor" -> player(words[1]).setItemOnCursor(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "close" -> player(words[1]).closeInventory();
            case "inventory" -> showInventory(player(words[1]));
            case "sign" -> server.placeSign(player(words[1]), block(words, 2), rest(line, 6).split("\\|", -1));
            case "rightclick" -> server.rightClick(player(words[1]), block(words, 2));
            case "break" -> server.print("[Server] " + (server.breakBlock(player(words[1]), block(words, 2)) ? "Broken" : "Not broken"));
            case "signtext" -> {
                Block block = block(words, 1);
                server.print("[Sign] " + (block.getState() instanceof Sign ? String.join(" | ", ((Sign) block.getState()).getLines()) : block.getType().name()));
            }
            case "world" -> {
                World world = world(words[1]);
                server.print("[World] " + world.getName() + ": time " + world.getTime() + ", storm " + world.hasStorm()
                        + ", thundering " + world.isThundering() + ", weather duration " + world.getWeatherDuration());
            }
            case "bars" -> {
                Player player = player(words[1]);
                server.getBossBars(player).forEach(bar -> server.print("[BossBar] " + bar.getTitle() + " (" + bar.getProgress() + ", " + bar.getColor() + ", " + bar.getStyle() + ")"));
                server.print("[ActionBar] " + player.getActionBar());
            }
            case "balance" -> {
                Player player = player(words[1]);
                if (words.length > 2) economy.setBalance(player, Double.parseDouble(words[2]));
                server.print("[Balance] " + player.getName() + ": " + economy.getBalance(player));
            }
            case "wait" -> waitUntilTick = server.getScheduler().getCurrentTick() + Math.round(Double.parseDouble(words[1]) * 20);
            default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
        }
    }

    private void showInventory(Player player) {
        if (player.getOpenInventory() == null) {
            server.print("[Inventory] " + player.getName() + " has no inventory open");
            return;
        }
        Inventory inventory = player.getOpenInventory().getTopInventory();
        server.print("[Inventory] " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) server.print("  " + slot + ": " + item);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private Block block(String[] words, int from) {
        return world(words[from]).getBlockAt(Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]), Integer.parseInt(words[from + 3]));
    }

    /**
     * The line from its n-th word on, spaces inside and at the end kept.
     */
    private static String rest(String line, int words) {
        return line.stripLeading().split(" +", words + 1)[words];
    }
}
