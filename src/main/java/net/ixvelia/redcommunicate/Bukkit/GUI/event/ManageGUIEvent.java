/*
 * Handles clicks and closes in the per-server management inventory, recognised by " managment :"
 * in its title. Stained clay sends a stop or start request on the "info" plugin channel, chosen by
 * the clay's data value, and an arrow goes back to the server list. Closing the inventory removes
 * the player from ManageGUI.players.
 */
package net.ixvelia.redcommunicate.Bukkit.GUI.event;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ManageGUI;
import net.ixvelia.redcommunicate.Bukkit.GUI.menu.ServerGUI;
import net.ixvelia.redcommunicate.Bukkit.MainBukkit;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ManageGUIEvent implements Listener{

	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		if (e.getInventory().getName().contains(" managment :")) {
			if (e.getAction() == null)
				return;
			if (e.getCurrentItem() == null)
				return;
			// Cancelling keeps the clicked item in the menu; it comes after the null checks, so
			// clicks on empty slots are not cancelled.
			e.setCancelled(true);
			// The server name is the title's first space-separated word, so a name containing a
			// space would be cut short.
			String name = e.getInventory().getName().split(" ")[0];
			if (e.getCurrentItem().getType() == Material.STAINED_CLAY) {
				// Data 5 sends stop and 14 sends start; other clay colours do nothing.
				if (e.getCurrentItem().getData().getData() == 5) {
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("stop");
					out.writeUTF(name);
					p.sendPluginMessage(MainBukkit.instance, "info", out.toByteArray());
				} else if (e.getCurrentItem().getData().getData() == 14) {
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("start");
					out.writeUTF(name);
					p.sendPluginMessage(MainBukkit.instance, "info", out.toByteArray());
				}
			} else if (e.getCurrentItem().getType() == Material.ARROW) {
				p.closeInventory();
				ServerGUI.openInventory(p.getUniqueId());
			}
		}
	}
	
	@EventHandler
	public void onInventoryCloseEvent(InventoryCloseEvent e) {
		if (e.getInventory().getName().contains(" managment :")) {
			ManageGUI.players.remove(e.getPlayer().getUniqueId());
		}
	}
}
