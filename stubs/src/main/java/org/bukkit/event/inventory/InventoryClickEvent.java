// Stand-in for the Bukkit API: a player's click on a slot of the menu they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Player who;
    private final Inventory inventory;
    private final InventoryAction action;
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(Player who, Inventory inventory, InventoryAction action, ItemStack current) {
        this.who = who;
        this.inventory = inventory;
        this.action = action;
        this.current = current;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryAction getAction() {
        return action;
    }

    /**
     * Returns the item fixed when the event was built, unlike Bukkit, whose version reads the
     * clicked slot on each call.
     */
    public ItemStack getCurrentItem() {
        return current;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
