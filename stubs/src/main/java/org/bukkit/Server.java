// Stand-in for the Bukkit Server and the Spigot game server that runs it: loads plugins/*.jar by their plugin.yml,
// ticks their tasks every 50 ms on one main thread, carries their plug-in messages, events, players and menus, and
// listens on its port as a game server does. Standalone: java -cp stubs.jar org.bukkit.Server <port>, in its folder.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements Runnable {

    public final File folder;
    public final int port;
    public final Messenger messenger = new Messenger();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final Map<UUID, Player> players = new ConcurrentHashMap<>();
    public long ticks;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private ServerSocket socket;

    public Server(File folder, int port) {
        this.folder = folder;
        this.port = port;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), Integer.parseInt(args[0]));
        server.start();
        server.run();
        System.exit(0);
    }

    /** Listens on the port, then loads and enables the plug-ins; run() ticks them. */
    public void start() throws IOException {
        socket = new ServerSocket(port);
        Thread listener = new Thread(() -> {
            try {
                while (true) socket.accept().close();
            } catch (IOException e) {
                // the port is closed: the server stopped
            }
        });
        listener.setDaemon(true);
        listener.start();
        load();
    }

    private void load() {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try (JarFile file = new JarFile(jar)) {
                JarEntry entry = file.getJarEntry("plugin.yml");
                if (entry == null) continue;
                Map<String, Object> description = new Yaml().load(file.getInputStream(entry));
                ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
                JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
                plugin.init(new File(folder, "plugins/" + description.get("name")));
                plugins.add(plugin);
            } catch (Exception e) {
                System.out.println("Could not load " + jar + ": " + e);
            }
        }
        for (JavaPlugin plugin : plugins) plugin.onLoad();
        for (JavaPlugin plugin : plugins) plugin.onEnable();
    }

    private void disable() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
        messenger.outgoing.clear();
        messenger.incoming.clear();
        pluginManager.listeners.clear();
        scheduler.tasks.clear();
    }

    /** The main thread: a tick every 50 ms until shutdown, then the plug-ins are disabled and the port closed. */
    @Override
    public void run() {
        while (running) {
            for (Runnable action; (action = queue.poll()) != null; ) safely(action);
            for (Map.Entry<Runnable, long[]> task : scheduler.tasks.entrySet()) {
                if (task.getValue()[0] > ticks) continue;
                task.getValue()[0] += task.getValue()[1];
                safely(task.getKey());
            }
            ticks++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                running = false;
            }
        }
        disable();
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void safely(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Runs an action on the main thread at its next tick. */
    public void post(Runnable action) {
        queue.add(action);
    }

    /** A plug-in message that arrives through a player's connection goes to its channel's listener. */
    public void receive(Player player, String channel, byte[] message) {
        post(() -> {
            PluginMessageListener listener = messenger.incoming.get(channel);
            if (listener != null) listener.onPluginMessageReceived(channel, player, message);
        });
    }

    /** Sends through any online player; dropped when none is online. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        for (Player player : players.values()) {
            player.sendPluginMessage(source, channel, message);
            return;
        }
    }

    public void shutdown() {
        running = false;
    }

    public void reload() {
        disable();
        load();
    }
}
