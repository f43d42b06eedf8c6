/*
 * Boots the proxy plugin: reads its port and password, registers the 'info' channel, listener and
 * /srv command, builds a Server per entry of the proxy's own config, then starts the socket
 * listener. The static servers map, keyed by name, is the state read by the command, event and
 * socket code; ServerIsOnline judges liveness from a server's status, falling back to a TCP
 * connect.
 */
package net.ixvelia.redcommunicate.Bungee;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.ixvelia.redcommunicate.AutoUpdate;

public class MainBungee extends Plugin {

    public static MainBungee instance;

    public Configuration config; // -> Port/pass
    public Configuration configP;

    public static int port;
    public static String password;

    public static HashMap<String, Server> servers = new HashMap<String, Server>();

    @Override
    public void onEnable() {

        // Set first because loadConfig reaches the data folder through instance.
        instance = this;
        loadConfig("configBungee.yml");

        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), "config.yml"));
            // A relative path, so this reads config.yml in the proxy's working directory rather
            // than the plugin folder.
            configP = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File("config.yml"));
        } catch (IOException e) {e.printStackTrace();}

        // Must be read before Messaging.load, which listens on port and compares each client's
        // first line with password.
        port = config.getInt("port");
        password = config.getString("pass");

        getProxy().registerChannel("info"); // Register channels

        getProxy().getPluginManager().registerListener(this, new MessageEvent()); // Register events
        getProxy().getPluginManager().registerCommand(this, new CommandServer()); // Register commands

        // Each entry's address is split at ':' into host and port, e.g. 'localhost:25566' gives
        // localhost and 25566.
        for(String name : configP.getSection("servers").getKeys()) {
            new Server(name,
                    configP.getString("servers." + name + ".address").split(":")[0],
                    Integer.valueOf(configP.getString("servers." + name + ".address").split(":")[1]),
                    configP.getString("servers." + name + ".motd"),
                    configP.getString("servers." + name + ".path"),
                    Boolean.valueOf(configP.getString("servers." + name + ".restricted")));
        }

        Messaging.load();

        AutoUpdate.check();

        System.out.println("RedCommunacte -> enabled");
    }

    @Override
    public void onDisable() {

        AutoUpdate.check();

        // Iterating a synchronizedMap needs its lock held, else a connection task removing its
        // socket could change the map mid-loop.
        synchronized (Messaging.sockets) {
            for (Map.Entry<String, Socket> s : Messaging.sockets.entrySet()) {
                try {
                    s.getValue().shutdownOutput();
                    s.getValue().close();
                } catch (IOException e) {e.printStackTrace();}
            }
        }
        try {
            // Closing the listening socket makes the blocked accept throw, which ends the accept
            // loop in Messaging.
            Messaging.serverSocket.close();
        } catch (IOException e) {e.printStackTrace();}

    }

    public static boolean ServerIsOnline(String name) {
        Server se = servers.get(name);

        // name must be a key of servers. Status numbers 0 and 1 count as online and STOPED as
        // offline without contacting the server; any other status is decided by opening and
        // closing a TCP connection to its configured address, blocking until it connects or fails.
        if(se.getStatus().getStatNumber() <= 1) return true;
        if(se.getStatus() == Server.Status.STOPED) return false;
        try {
            Socket s = new Socket(se.getIP(), se.getPort());
            s.close();
            return true;
        } catch (IOException e) {return false;}
    }

    public static File loadConfig(String resource) {

        File folder = instance.getDataFolder();
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The bundled resource is copied to config.yml in the data folder only when that file is
        // absent; failures are printed and the file is returned anyway.
        File resourceFile = new File(folder, "config.yml");
        try {
            if (!resourceFile.exists()) {
                resourceFile.createNewFile();
                try (InputStream in = instance.getResourceAsStream(resource);
                     OutputStream out = new FileOutputStream(resourceFile)) {
                    ByteStreams.copy(in, out);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return resourceFile;
    }
}
