// Stand-in for the Bukkit API: the static door to the game server of this process.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static int getPort() {
        return server.port;
    }

    public static void shutdown() {
        server.shutdown();
    }

    public static void reload() {
        server.reload();
    }

    public static Messenger getMessenger() {
        return server.messenger;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Player getPlayer(UUID id) {
        return server.players.get(id);
    }

    /**
     * The owner is ignored and the size unchecked; Bukkit keeps the owner as holder and wants a
     * multiple of 9.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static Inventory createInventory(Object owner, InventoryType type, String title) {
        return new Inventory(type.size, title);
    }
}
