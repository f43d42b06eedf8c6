// Stand-in for the Bukkit API: what a click in a menu does (a click, a shift-click).
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, MOVE_TO_OTHER_INVENTORY
}
