// Stand-in for the Bukkit API: the game server's plug-in channels, outgoing by plug-in, incoming with their listener.
package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

    public final Set<List<Object>> outgoing = ConcurrentHashMap.newKeySet();
    public final Map<String, PluginMessageListener> incoming = new ConcurrentHashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(Arrays.<Object>asList(plugin, channel));
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.put(channel, listener);
    }
}
