// Stand-in for the BungeeCord proxy, which no registry serves: the ProxyServer with which the API's own
// PluginManager finds, loads and enables the plug-ins in plugins/ of its working folder; it is also its own
// config and scheduler. Members that nothing calls throw UnsupportedOperationException.
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class Proxy extends ProxyServer implements ProxyConfig, TaskScheduler {

    private final Logger logger = Logger.getLogger("Proxy");
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, ServerInfo> servers = new ConcurrentHashMap<>();
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final CommandSender console = new Sender("CONSOLE", null);
    public final Map<UUID, ProxiedPlayer> players = new ConcurrentHashMap<>();

    public Proxy() {
        ProxyServer.setInstance(this);
    }

    /** What a member that nothing calls throws. */
    static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException();
    }

    public void start() {
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /**
     * Unlike BungeeCord, which also disconnects the players, closes its listeners and ends the
     * process, this stop only calls each plug-in's onDisable.
     */
    @Override public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
    }

    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
    @Override public ProxiedPlayer getPlayer(UUID id) { return players.get(id); }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    @Override public ServerInfo getServerInfo(String name) { return servers.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public void registerChannel(String channel) { channels.add(channel); }
    @Override public Collection<String> getChannels() { return channels; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return new File("plugins"); }
    @Override public TaskScheduler getScheduler() { return this; }
    /**
     * A fixed empty list here, where BungeeCord reads the disabled commands from its
     * configuration.
     */
    @Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
    @Override public ProxyConfig getConfig() { return this; }
    /**
     * A fixed true here, where BungeeCord takes it from its configuration.
     */
    @Override public boolean isLogCommands() { return true; }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        // The motd and restricted arguments are ignored, unlike BungeeCord, whose server info
        // keeps both.
        return new Backend(name, address);
    }

    @Override
    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        // Starts a new thread for each task and returns null, where BungeeCord runs the task on
        // its scheduler's pool and returns a ScheduledTask that can be cancelled.
        new Thread(task).start();
        return null;
    }

    @Override public String getName() { throw unsupported(); }
    @Override public String getVersion() { throw unsupported(); }
    @Override public String getTranslation(String name, Object... args) { throw unsupported(); }
    @Override public ProxiedPlayer getPlayer(String name) { throw unsupported(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw unsupported(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw unsupported(); }
    @Override public ReconnectHandler getReconnectHandler() { throw unsupported(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw unsupported(); }
    @Override public void stop(String reason) { throw unsupported(); }
    @Override public void unregisterChannel(String channel) { throw unsupported(); }
    @Override public String getGameVersion() { throw unsupported(); }
    @Override public int getProtocolVersion() { throw unsupported(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw unsupported(); }
    @Override public int getOnlineCount() { throw unsupported(); }
    @Override public void broadcast(String message) { throw unsupported(); }
    @Override public void broadcast(BaseComponent... message) { throw unsupported(); }
    @Override public void broadcast(BaseComponent message) { throw unsupported(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw unsupported(); }
    @Override public Title createTitle() { throw unsupported(); }
    @Override public int getTimeout() { throw unsupported(); }
    @Override public String getUuid() { throw unsupported(); }
    @Override public Collection<ListenerInfo> getListeners() { throw unsupported(); }
    @Override public boolean isOnlineMode() { throw unsupported(); }
    @Override public int getRemotePingCache() { throw unsupported(); }
    @Override public int getPlayerLimit() { throw unsupported(); }
    @Override public int getServerConnectTimeout() { throw unsupported(); }
    @Override public int getRemotePingTimeout() { throw unsupported(); }
    @Override public int getThrottle() { throw unsupported(); }
    @Override public boolean isIpForward() { throw unsupported(); }
    @Override public String getFavicon() { throw unsupported(); }
    @Override public Favicon getFaviconObject() { throw unsupported(); }
    @Override public void cancel(int id) { throw unsupported(); }
    @Override public void cancel(ScheduledTask task) { throw unsupported(); }
    @Override public int cancel(Plugin plugin) { throw unsupported(); }
    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { throw unsupported(); }
    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) { throw unsupported(); }
    @Override public Unsafe unsafe() { throw unsupported(); }
}
