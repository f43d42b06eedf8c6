// Stand-in for the BungeeCord proxy: a player on the proxy, connected to a server of its list, and the same player
// (one UUID) on the game server of this process. Members that nothing calls throw UnsupportedOperationException.
package standin;

import static standin.Proxy.unsupported;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;
import org.bukkit.entity.Player;

public class User extends Sender implements ProxiedPlayer {

    public final Player player;
    private volatile Backend server;

    public User(String name, Collection<String> permissions, Backend server, Player player) {
        super(name, permissions);
        this.server = server;
        this.player = player;
    }

    @Override public Backend getServer() { return server; }
    @Override public UUID getUniqueId() { return player.getUniqueId(); }

    /**
     * A plug-in message that the game server sends through this player reaches the proxy's plug-ins as a
     * PluginMessageEvent; on BungeeCord the proxy does its own part, Connect.
     */
    public void fromServer(String channel, byte[] data) {
        // Unlike BungeeCord, the data is dropped once the event has been fired; BungeeCord passes
        // messages on channels other than BungeeCord on to the player's client.
        PluginMessageEvent event = new PluginMessageEvent(server, this, channel, data);
        if (ProxyServer.getInstance().getPluginManager().callEvent(event).isCancelled() || !channel.equals("BungeeCord")) return;
        ByteArrayDataInput in = ByteStreams.newDataInput(data);
        // Only the Connect subchannel is acted on here; BungeeCord also answers the other
        // subchannels of the BungeeCord channel.
        if (!in.readUTF().equals("Connect")) return;
        String name = in.readUTF();
        ServerInfo target = ProxyServer.getInstance().getServerInfo(name);
        if (target != null && ((Backend) target).runsHere()) {
            // The switch only sets this field: no ServerConnectEvent or ServerSwitchEvent is fired
            // and no connection is made, unlike BungeeCord's connect.
            server = (Backend) target;
            ProxyServer.getInstance().getLogger().info(getName() + " connected to " + name);
        } else {
            ProxyServer.getInstance().getLogger().info(getName() + " can't connect to " + name + ": it does not run in this process");
        }
    }


    @Override public InetSocketAddress getAddress() { throw unsupported(); }
    @Override public SocketAddress getSocketAddress() { throw unsupported(); }
    @Override public void disconnect(String reason) { throw unsupported(); }
    @Override public void disconnect(BaseComponent... reason) { throw unsupported(); }
    @Override public void disconnect(BaseComponent reason) { throw unsupported(); }
    @Override public boolean isConnected() { throw unsupported(); }
    @Override public Unsafe unsafe() { throw unsupported(); }
    @Override public String getDisplayName() { throw unsupported(); }
    @Override public void setDisplayName(String name) { throw unsupported(); }
    @Override public void sendMessage(ChatMessageType position, BaseComponent... message) { throw unsupported(); }
    @Override public void sendMessage(ChatMessageType position, BaseComponent message) { throw unsupported(); }
    @Override public void sendMessage(UUID sender, BaseComponent... message) { throw unsupported(); }
    @Override public void sendMessage(UUID sender, BaseComponent message) { throw unsupported(); }
    @Override public void connect(ServerInfo target) { throw unsupported(); }
    @Override public void connect(ServerInfo target, ServerConnectEvent.Reason reason) { throw unsupported(); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback) { throw unsupported(); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) { throw unsupported(); }
    @Override public void connect(ServerConnectRequest request) { throw unsupported(); }
    @Override public int getPing() { throw unsupported(); }
    @Override public void sendData(String channel, byte[] data) { throw unsupported(); }
    @Override public PendingConnection getPendingConnection() { throw unsupported(); }
    @Override public void chat(String message) { throw unsupported(); }
    @Override public ServerInfo getReconnectServer() { throw unsupported(); }
    @Override public void setReconnectServer(ServerInfo server) { throw unsupported(); }
    @Override public String getUUID() { throw unsupported(); }
    @Override public Locale getLocale() { throw unsupported(); }
    @Override public byte getViewDistance() { throw unsupported(); }
    @Override public ChatMode getChatMode() { throw unsupported(); }
    @Override public boolean hasChatColors() { throw unsupported(); }
    @Override public SkinConfiguration getSkinParts() { throw unsupported(); }
    @Override public MainHand getMainHand() { throw unsupported(); }
    @Override public void setTabHeader(BaseComponent header, BaseComponent footer) { throw unsupported(); }
    @Override public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) { throw unsupported(); }
    @Override public void resetTabHeader() { throw unsupported(); }
    @Override public void sendTitle(Title title) { throw unsupported(); }
    @Override public boolean isForgeUser() { throw unsupported(); }
    @Override public Map<String, String> getModList() { throw unsupported(); }
    @Override public Scoreboard getScoreboard() { throw unsupported(); }
}
