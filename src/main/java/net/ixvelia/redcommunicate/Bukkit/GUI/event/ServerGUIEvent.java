/*
 * Handles the server-list inventory whose title contains "Serveurs (". A clicked item's display
 * name, minus its first nine characters, gives the server name. A shift-click opens that server's
 * management menu; otherwise the item's data value picks between connecting the player through the
 * BungeeCord channel and sending start or refresh on the "info" channel. Closing the inventory
 * removes the player from ServerGUI.players.
 */
package net.ixvelia.redcommunicate.Bukkit.GUI.event;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ManageGUI;
import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ServerGUI;
import net.ixvelia.redcommunicate.Bukkit.MainBukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ServerGUIEvent implements Listener {

	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory().getName().contains("Serveurs (")) {
			if (e.getAction() == null)
				return;
			if (e.getCurrentItem() == null)
				return;
			if (!e.getCurrentItem().hasItemMeta())
				return;
			e.setCancelled(true);
			if (e.getCurrentItem().getItemMeta().getDisplayName() == null || e.getCurrentItem().getItemMeta().getDisplayName().length() < 9)
				return;
			// substring(9) drops a nine-character prefix of the display name; a name of exactly
			// nine characters yields an empty server name.
			String name = e.getCurrentItem().getItemMeta().getDisplayName().substring(9, e.getCurrentItem().getItemMeta().getDisplayName().length());
			// This shift-click check comes before the data-value branches, so shift-clicking any
			// named item opens management instead.
			if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
				ManageGUI.openInventory(p.getUniqueId(), name);
				return;
			}
			// Data 5 connects the player via the BungeeCord "Connect" subchannel, 14 asks to start
			// the server and 15 asks to refresh it.
			if (e.getCurrentItem().getData().getData() == 5) {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("Connect");
				out.writeUTF(name);
				p.sendPluginMessage(MainBukkit.instance, "BungeeCord", out.toByteArray());
			} else if (e.getCurrentItem().getData().getData() == 14) {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("start");
				out.writeUTF(name);
				p.sendPluginMessage(MainBukkit.instance, "info", out.toByteArray());
			} else if (e.getCurrentItem().getData().getData() == 15) {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("refresh");
				out.writeUTF(name);
				p.sendPluginMessage(MainBukkit.instance, "info", out.toByteArray());
			}
		}
	}
	
	@EventHandler
	public void onInventoryCloseEvent(InventoryCloseEvent e) {
		if (e.getInventory().getName().contains("Serveurs (")) {
			ServerGUI.players.remove(e.getPlayer().getUniqueId());
		}
	}
}
