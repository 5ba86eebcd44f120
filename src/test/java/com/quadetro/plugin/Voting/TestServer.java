package com.quadetro.plugin.Voting;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import standin.MemoryEconomy;

/**
 * Starts the stand-in server in a temporary folder with the worlds world, world_nether and world_the_end, and loads the
 * plug-in from its classes folder through its plugin.yml, as the server does. One per test class: the plug-in keeps
 * static singletons, and each test class runs in a JVM of its own.
 */
public final class TestServer {

    public final Server server;
    public final File dataFolder;
    public final MemoryEconomy economy = new MemoryEconomy();
    private final List<LogRecord> records = new ArrayList<>();

    private TestServer(File folder, String bukkitVersion, boolean economyRuns) {
        server = new Server(folder, bukkitVersion, new PrintStream(PrintStream.nullOutputStream()));
        server.getLogger().addHandler(new Handler() {
            @Override
            public synchronized void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        server.createWorld("world");
        server.createWorld("world_nether");
        server.createWorld("world_the_end");
        if (economyRuns) server.getServicesManager().register(MemoryEconomy.class, economy);
        dataFolder = new File(folder, "plugins/Voting");
    }

    public static TestServer start() {
        return start(dataFolder -> {});
    }

    /**
     * @param prepare writes files into the plug-in's data folder before it is enabled
     */
    public static TestServer start(Consumer<File> prepare) {
        return start("1.20.4-R0.1-SNAPSHOT", true, prepare);
    }

    public static TestServer start(String bukkitVersion, boolean economyRuns, Consumer<File> prepare) {
        try {
            TestServer testServer = new TestServer(Files.createTempDirectory("voting-server").toFile(), bukkitVersion, economyRuns);
            testServer.dataFolder.mkdirs();
            prepare.accept(testServer.dataFolder);
            return testServer.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestServer load() {
        try {
            server.loadPlugin(new File(Voting.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            return this;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops this server and starts a new one on its folder with its worlds and the economy, as a second start would.
     */
    public TestServer restart() {
        stop();
        TestServer testServer = new TestServer(server.getWorldContainer(), server.getBukkitVersion(), true);
        server.getWorlds().stream().filter(world -> testServer.world(world.getName()) == null).forEach(world -> testServer.server.createWorld(world.getName()));
        return testServer.load();
    }

    /**
     * Sets a path of a data file, starting from the bundled file when the data folder has none yet.
     */
    public static void set(File dataFolder, String fileName, String path, Object value) {
        File file = new File(dataFolder, fileName);
        YamlConfiguration configuration = file.exists() ? YamlConfiguration.loadConfiguration(file)
                : YamlConfiguration.loadConfiguration(new InputStreamReader(TestServer.class.getResourceAsStream("/" + fileName), StandardCharsets.UTF_8));
        configuration.set(path, value);
        try {
            configuration.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public World world(String name) {
        return server.getWorld(name);
    }

    public Player join(String name) {
        return server.join(name, world("world"));
    }

    /**
     * A player who joins the world holding the granted permissions.
     */
    public Player join(String name, String world, String... grants) {
        Player player = server.join(name, world(world));
        for (String grant : grants) player.setPermission(grant, true);
        return player;
    }

    public boolean run(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public void seconds(int seconds) {
        server.tick(seconds * 20);
    }

    /**
     * Messages received by the player (or the console) so far, colour codes taken out.
     */
    public static List<String> chat(CommandSender sender) {
        List<String> messages = sender instanceof Player ? ((Player) sender).getMessages() : ((org.bukkit.command.ConsoleCommandSender) sender).getMessages();
        return messages.stream().map(message -> message.replaceAll("§.", "")).collect(Collectors.toList());
    }

    public static boolean got(CommandSender sender, String text) {
        return chat(sender).stream().anyMatch(message -> message.contains(text));
    }

    public static String lastChat(CommandSender sender) {
        List<String> messages = chat(sender);
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /**
     * Log lines at SEVERE, the level of logged errors.
     */
    public synchronized List<String> errors() {
        return records.stream().filter(record -> record.getLevel() == Level.SEVERE).map(LogRecord::getMessage).collect(Collectors.toList());
    }

    public synchronized List<String> log() {
        return records.stream().map(LogRecord::getMessage).map(message -> message.replaceAll("§.", "")).collect(Collectors.toList());
    }

    public void stop() {
        server.shutdown();
    }
}
