/*
 * Provides the proxy's /srv command and the messages that feed the game servers' menus over the
 * 'info' plugin channel. execute lets only players with srv.use through, and send asks the
 * player's current server to open the server list for that UUID. refresh and refreshM serialise
 * the state of MainBungee.servers and broadcast it to every registered server, as one list or as
 * one record per server.
 */
package net.ixvelia.redcommunicate.Bungee;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

@SuppressWarnings("deprecation")
public class CommandServer extends Command {

    public CommandServer() {
        super("srv");
    }

    public void execute(CommandSender sender, String[] args) {
        if(sender instanceof ProxiedPlayer) {
            if(sender.hasPermission("srv.use")) {
                send((ProxiedPlayer)sender);
            } else sender.sendMessage(new TextComponent("§cVous n'avez pas la permission d'éxécuter cette commande !"));
        } else sender.sendMessage(new TextComponent("Vous devez etre joueur pour executer cette commande !"));
    }

    public static void send(ProxiedPlayer to) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(stream);
        try {
            out.writeUTF("openS");
            // Written with writeUTF, so the receiving side must read the same two strings in this
            // order.
            out.writeUTF(to.getUniqueId().toString());
        } catch (IOException e) {e.printStackTrace();}
        to.getServer().getInfo().sendData("info", stream.toByteArray());
    }

    public static void refresh() {
        String infos = "";
        for(Map.Entry<String, Server> entry : MainBungee.servers.entrySet()) {
            String playercount = "0";

            // Servers judged offline report 0 players without their player list being read.
            if(MainBungee.ServerIsOnline(entry.getKey())) {
                playercount = entry.getValue().getServerInfo().getPlayers().size() + "";
            }

            // E.g. two servers yield
            // 'name=lobby;stat=1;playercount=3/name=pvp;stat=2;playercount=0/' before the trailing
            // '/' is cut below.
            infos += "name=" + entry.getKey() + ";stat=" + entry.getValue().getStatus().getStatNumber() + ";playercount=" + playercount + "/";
        }

        infos = infos.substring(0,infos.length() - 1);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(stream);

        try {
            out.writeUTF("srv");
            out.writeUTF(infos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (Map.Entry<String, ServerInfo> e : ProxyServer.getInstance().getServers().entrySet()) {
            // The true flag asks BungeeCord to queue the message for a server with no player
            // connected, since plugin messages travel over a player's connection.
            e.getValue().sendData("info", stream.toByteArray(), true);
        }
    }

    public static void refreshM() {
        for(Map.Entry<String, Server> e : MainBungee.servers.entrySet()) {
            Server srv = e.getValue();

            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            out.writeUTF("manage");
            out.writeUTF(srv.getName() + ";" + srv.getStatus().getStatNumber() + ";" + srv.getServerInfo().getPlayers().size());

            // Each server's 'manage' record goes to every server, so N servers cause N×N messages
            // per call.
            for (Map.Entry<String, ServerInfo> en : ProxyServer.getInstance().getServers().entrySet()) {en.getValue().sendData("info", out.toByteArray(), true);}
        }
    }
}
