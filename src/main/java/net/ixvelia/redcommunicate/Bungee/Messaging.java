/*
 * Runs a plain TCP line protocol between the proxy and each game server's plugin. load starts an
 * accept loop on an async task and gives every connection its own task, which reads a password
 * line and the server's game port, matches the peer to a configured Server by IP and port, stores
 * the socket under that name and passes each later line to interprete. send writes a line back
 * through the stored socket, and sockets is the map shared by these tasks and onDisable.
 */
package net.ixvelia.redcommunicate.Bungee;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ProxyServer;

public class Messaging {

    public static int ibot;
    /**
     * Server name to open socket, synchronized because connection tasks add and remove entries
     * concurrently.
     */
    public static Map<String, Socket> sockets = Collections.synchronizedMap(new HashMap<String, Socket>());
    static ServerSocket serverSocket;

    public static void load() {
        ibot = 1;

        ProxyServer.getInstance().getScheduler().runAsync(MainBungee.instance, new Runnable() {
            public void run() {
                try {
                    serverSocket = new ServerSocket(MainBungee.port);
                    while (true) {
                        final Socket s = serverSocket.accept();
                        ProxyServer.getInstance().getScheduler().runAsync(MainBungee.instance, new Runnable() {
                            public void run() {
                                String name = null;

                                try {

                                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));

                                    // The first line is the password, the second the client's game
                                    // server port as text.
                                    String password = in.readLine();
                                    if (!MainBungee.password.equals(password)) s.close();


                                    String ip = s.getInetAddress().getHostAddress(); // IP de la socket
                                    String port = in.readLine(); // Port du server spigot

                                    if(ip.equals(InetAddress.getLocalHost().getHostAddress())) ip = "127.0.0.1";

                                    for (Map.Entry<String, Server> entry : MainBungee.servers.entrySet()) {
                                        String ipS = entry.getValue().getIP();
                                        String portS = entry.getValue().getPort() + "";

                                        if(ipS.equalsIgnoreCase(ip) && portS.equals(port)) {
                                            name = entry.getKey();
                                            break;
                                        }
                                    }

                                    if(name == null) s.close();
                                    sockets.put(name, s);

                                    // Lines are handled in order on this connection's task until
                                    // the stream ends or fails.
                                    while (true) {
                                        String msg = in.readLine();
                                        // End of stream: the server closed the connection
                                        if (msg == null) throw new IOException("Connexion fermée");
                                        interprete(name,msg);
                                    }
                                } catch (IOException e) {
                                    // Any read failure, including end of stream, unregisters the
                                    // server so send skips it.
                                    sockets.remove(name);
                                    try { s.close(); } catch (IOException e1) {e1.printStackTrace(); }
                                    System.out.println("Deconnexion de "+ name + " (" + s.getInetAddress().getHostAddress() + ")");
                                }
                            }});
                    }
                } catch (IOException e) {System.out.println("Deconnexion"); }
            }
        });
    }

    /**
     * Heartbeat lines listed here are still answered but not logged.
     */
    private static List<String> blacklist = Arrays.asList("are you ok ?");

    static void interprete(String name, String message) {
        if(!blacklist.contains(message)) System.out.println(name + " > " + message);
        Server srv = MainBungee.servers.get(name);

        // 'status:0' to 'status:3' set LOADED, STARTED, STOPED and INNACESSIBLE respectively;
        // unmatched lines are only logged.
        if (message.equalsIgnoreCase("status:0")) srv.setStatus(Server.Status.LOADED);
        if (message.equalsIgnoreCase("status:1")) srv.setStatus(Server.Status.STARTED);
        if (message.equalsIgnoreCase("status:2")) srv.setStatus(Server.Status.STOPED);
        if (message.equalsIgnoreCase("status:3")) srv.setStatus(Server.Status.INNACESSIBLE);

        if (message.equalsIgnoreCase("are you ok ?")) send(name,"i am ok");
    }

    public static void send(String server, String message) {
        Socket socket = sockets.get(server);
        if (socket == null) return;
        try {
            // A new autoflushing writer per call sends the line at once; it is left unclosed
            // because closing it would close the socket's stream.
            new PrintWriter(socket.getOutputStream(), true).println(message);
        } catch (IOException e) {e.printStackTrace(); }
    }
}
