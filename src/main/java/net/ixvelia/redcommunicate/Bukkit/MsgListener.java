/*
 * Receives messages on the "info" plugin channel and dispatches on the first UTF string. reload
 * calls Bukkit.reload, srv and manage pass the next string to the GUI refresh methods,
 * reloadstatus re-sends status 1 over the socket, and openS opens the server list for the UUID
 * that follows.
 */
package net.ixvelia.redcommunicate.Bukkit;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.util.UUID;

import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ManageGUI;
import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ServerGUI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class MsgListener implements PluginMessageListener{

	@Override
	public void onPluginMessageReceived(String channel, Player p, byte[] message) {
		if (!channel.equals("info"))
            return;
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String utf = in.readUTF();
        if (utf.equalsIgnoreCase("reload"))
        	Bukkit.reload();
        // Each command reads its own argument from the same stream, and the matches are
        // case-insensitive and checked independently.
        if (utf.equalsIgnoreCase("srv"))
        	ServerGUI.refresh(in.readUTF());
        if (utf.equalsIgnoreCase("manage"))
        	ManageGUI.refresh(in.readUTF());
        if (utf.equalsIgnoreCase("reloadstatus")) {
        	SocketManager.send("status:1");
        }
        if (utf.equalsIgnoreCase("openS"))
        	ServerGUI.openInventory(UUID.fromString(in.readUTF()));
		
	}

}
