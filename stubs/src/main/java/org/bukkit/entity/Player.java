// Stand-in for the Bukkit API: a player on the game server, the menu on their screen and their connection to the
// proxy, which carries their plug-in messages.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Player {

    private final String name;
    private final UUID id;
    public volatile Inventory open;
    public BiConsumer<String, byte[]> connection;

    public Player(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public UUID getUniqueId() {
        return id;
    }

    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().outgoing.contains(Arrays.<Object>asList(source, channel)))
            throw new IllegalArgumentException("Plugin not registered to send on channel " + channel);
        if (connection != null) connection.accept(channel, message);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        show();
    }

    public void closeInventory() {
        Inventory closed = open;
        if (closed == null) return;
        open = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /** A click, or a shift-click, on a slot of the open menu; a click that is not cancelled takes the item. */
    public void click(int slot, boolean shift) {
        InventoryAction action = shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
        InventoryClickEvent event = new InventoryClickEvent(this, open, action, open.getContents()[slot]);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) event.getInventory().setItem(slot, null);
    }

    /** Prints the open menu as the player sees it: its title, then each filled slot. */
    private void show() {
        Inventory inventory = open;
        StringBuilder text = new StringBuilder("[" + name + "] ");
        if (inventory == null) text.append("has no menu open");
        else {
            text.append("sees \"").append(inventory.getName()).append('"');
            ItemStack[] items = inventory.getContents();
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] != null) text.append("\n  ").append(slot).append(": ").append(items[slot]);
            }
        }
        System.out.println(text.toString().replaceAll("§.", ""));
    }
}
