// The network start, which does the hosts' part: the proxy stand-in with the plug-in jar in its plugins/ and, in the
// same process, one game server stand-in with the jar, which the players join; then console lines. Run it in the
// proxy's folder: java -cp stubs.jar standin.Network <plug-in jar> <game server folder> <game server port>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.config.ServerInfo;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Network {

    private static Proxy proxy;
    private static Server game;
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    private static Thread mainThread;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[proxy] %5$s%6$s%n");
        start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("end"); ) {
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("? " + line + " (see README)");
            }
        }
        end();
        System.exit(0);
    }

    public static void start(File jar, File folder, int port) throws IOException {
        for (File plugins : new File[] {new File("plugins"), new File(folder, "plugins")}) {
            plugins.mkdirs();
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        proxy = new Proxy();
        proxy.start();
        game = new Server(folder, port);
        game.start();
        mainThread = new Thread(game);
        mainThread.start();
    }

    /** Stops the game server of this process, then the proxy: the plug-ins are disabled. */
    public static void end() throws InterruptedException {
        game.shutdown();
        mainThread.join();
        proxy.stop();
    }

    /** One console line: a player's join, chat, click, shift-click, close or leave; or a console command. */
    public static void command(String line) {
        String[] words = line.split(" ", 3);
        if (line.startsWith("/")) {
            proxy.getPluginManager().dispatchCommand(proxy.getConsole(), line.substring(1));
            return;
        }
        if (words[0].equals("join")) {
            Player player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
            ServerInfo lobby = proxy.getServers().values().stream().filter(s -> ((Backend) s).runsHere()).findFirst().get();
            User user = new User(words[1], Arrays.asList(words.length > 2 ? words[2].split(" ") : new String[0]), (Backend) lobby, player);
            player.connection = user::fromServer;
            users.put(words[1], user);
            proxy.players.put(user.getUniqueId(), user);
            game.players.put(user.getUniqueId(), player);
            return;
        }
        User user = users.get(words[1]);
        Player player = user.player;
        switch (words[0]) {
            case "chat":
                if (!words[2].startsWith("/") || !proxy.getPluginManager().dispatchCommand(user, words[2].substring(1)))
                    System.out.println("<" + words[1] + "> " + words[2]);
                break;
            case "click":
            case "shift":
                int slot = Integer.parseInt(words[2]);
                game.post(() -> player.click(slot, words[0].equals("shift")));
                break;
            case "close":
                game.post(player::closeInventory);
                break;
            case "leave":
                users.remove(words[1]);
                proxy.players.remove(user.getUniqueId());
                game.post(() -> {
                    player.closeInventory();
                    game.players.remove(user.getUniqueId());
                });
                break;
            default:
                throw new IllegalArgumentException(line);
        }
    }
}
