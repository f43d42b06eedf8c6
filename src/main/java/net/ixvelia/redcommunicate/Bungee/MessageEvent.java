/*
 * Handles requests the game servers send to the proxy on the 'info' plugin channel. The first UTF
 * string names the action and any further strings are its arguments, read in order. Actions
 * forward a stop over the socket link, trigger the menu broadcasts in CommandServer, update a
 * server's status, launch a stopped server's start script, or run a proxy command as a player.
 */
package net.ixvelia.redcommunicate.Bungee;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class MessageEvent implements Listener {

    @EventHandler
    public void onPluginMessageEvent(PluginMessageEvent e) {
        if(e.getTag().equals("info")) {
            // Only the game servers send on info; a player's message would reach its game server as the proxy's
            if(!(e.getSender() instanceof net.md_5.bungee.api.connection.Server)) {
                e.setCancelled(true);
                return;
            }

            ByteArrayDataInput in = ByteStreams.newDataInput(e.getData());

            // At most one check below matches, since each compares this same action word.
            String msg = in.readUTF();

            if(msg.equalsIgnoreCase("stop")) {
                // The argument is the target server's name; nothing is sent if it has no open
                // socket in Messaging.
                Messaging.send(in.readUTF(),"stop");
            }

            if(msg.equalsIgnoreCase("refreshS")) {
                CommandServer.refresh();
            }

            if(msg.equalsIgnoreCase("refreshM")) {
                CommandServer.refreshM();
            }

            if(msg.equalsIgnoreCase("refresh")) {
                Server s = MainBungee.servers.get(in.readUTF());
                // Status 0 or 1 counts as online without probing, so such a server is set to
                // STARTED.
                if(MainBungee.ServerIsOnline(s.getName())) s.setStatus(Server.Status.STARTED); else s.setStatus(Server.Status.STOPED);
            }

            if(msg.equalsIgnoreCase("stat")) {
                // Payload is 'name;stat', e.g. 'lobby;2' sets lobby to STOPED; values outside 0 to
                // 3 change nothing.
                String[] infos = in.readUTF().split(";");
                if(Integer.valueOf(infos[1]) == 0) MainBungee.servers.get(infos[0]).setStatus(Server.Status.LOADED);
                if(Integer.valueOf(infos[1]) == 1) MainBungee.servers.get(infos[0]).setStatus(Server.Status.STARTED);
                if(Integer.valueOf(infos[1]) == 2) MainBungee.servers.get(infos[0]).setStatus(Server.Status.STOPED);
                if(Integer.valueOf(infos[1]) == 3) MainBungee.servers.get(infos[0]).setStatus(Server.Status.INNACESSIBLE);
            }

            if(msg.equalsIgnoreCase("start")) {
                String name = in.readUTF();
                String path = MainBungee.instance.configP.getString("servers." + name + ".path");
                path = path.replace("\\","/");

                if(!MainBungee.ServerIsOnline(name)) {
                    // Backslashes are now '/', so e.g. 'C:/srv/lobby/start.bat' splits into
                    // directory 'C:/srv/lobby' and file 'start.bat'.
                    String directory = path.substring(0, path.length() - path.split("/")[path.split("/").length - 1].length() - 1);
                    String file = path.split("/")[path.split("/").length - 1];

                    try {
                        Process p = null;
                        // On Windows, start runs the file in its own window inside directory;
                        // elsewhere sh runs it in the background with output discarded, the file
                        // name passed as $1 rather than spliced into the command.
                        if (System.getProperty("os.name").toLowerCase().contains("win"))
                            p = Runtime.getRuntime().exec("cmd /c start \"\" /D \"" + directory + "\" \"" + file + "\"");
                        else p = Runtime.getRuntime().exec(new String[] {"sh", "-c", "sh \"$1\" > /dev/null 2>&1 &", "sh", file}, null, new File(directory));
                        // Both branches detach the script, so this waits only for the launcher
                        // shell, not the game server.
                        p.waitFor();
                    } catch (Exception e1) {e1.printStackTrace();}
                }
            }

            if(msg.equalsIgnoreCase("cmd")) {
                ProxiedPlayer p = ProxyServer.getInstance().getPlayer(UUID.fromString(in.readUTF()));

                String fullcmd = in.readUTF();
                // dispatchCommand expects the command without its leading '/'.
                if(fullcmd.startsWith("/")) fullcmd = fullcmd.substring(1);

                ProxyServer.getInstance().getPluginManager().dispatchCommand(p,fullcmd);
            }
        }
    }
}
