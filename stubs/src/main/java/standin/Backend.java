// Stand-in for the BungeeCord proxy: a server of its list (ServerInfo), which is also the proxy's connection to it
// (Server). Its plug-in messages reach the game server of this process through one of the players on it; with
// none there they are dropped. Members that nothing calls throw UnsupportedOperationException.
package standin;

import static standin.Proxy.unsupported;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.stream.Collectors;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import org.bukkit.Bukkit;

public class Backend implements ServerInfo, Server {

    private final String name;
    private final InetSocketAddress address;

    public Backend(String name, InetSocketAddress address) {
        this.name = name;
        this.address = address;
    }

    @Override public String getName() { return name; }
    @Override public InetSocketAddress getAddress() { return address; }
    @Override public ServerInfo getInfo() { return this; }

    /** Whether this is the game server of this process. */
    public boolean runsHere() {
        return address.getPort() == Bukkit.getPort();
    }
    @Override public void sendData(String channel, byte[] data) { sendData(channel, data, true); }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return ProxyServer.getInstance().getPlayers().stream().filter(p -> p.getServer() == this).collect(Collectors.toList());
    }

    @Override
    public boolean sendData(String channel, byte[] data, boolean queue) {
        for (ProxiedPlayer player : getPlayers()) {
            Bukkit.getServer().receive(((User) player).player, channel, data);
            return true;
        }
        return false;
    }

    @Override public SocketAddress getSocketAddress() { throw unsupported(); }
    @Override public String getMotd() { throw unsupported(); }
    @Override public boolean isRestricted() { throw unsupported(); }
    @Override public String getPermission() { throw unsupported(); }
    @Override public boolean canAccess(CommandSender sender) { throw unsupported(); }
    @Override public void ping(Callback<ServerPing> callback) { throw unsupported(); }
    @Override public void disconnect(String reason) { throw unsupported(); }
    @Override public void disconnect(BaseComponent... reason) { throw unsupported(); }
    @Override public void disconnect(BaseComponent reason) { throw unsupported(); }
    @Override public boolean isConnected() { throw unsupported(); }
    @Override public Unsafe unsafe() { throw unsupported(); }
}
