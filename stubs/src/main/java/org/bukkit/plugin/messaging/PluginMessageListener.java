// Stand-in for the Bukkit API: takes the plug-in messages that arrive on a channel registered incoming.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {

    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
