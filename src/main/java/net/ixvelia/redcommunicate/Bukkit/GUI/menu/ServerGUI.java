/*
 * Renders the proxy's server list as a 54-slot chest menu, one clay block per server in list
 * order. refresh parses the '/'-separated records built by CommandServer.refresh and writes items
 * from slot 0. openInventory records the viewer and opens that one shared menu, so it needs
 * refresh to have run once, as the menu starts null. All parse results live in static fields
 * shared between calls.
 */
package net.ixvelia.redcommunicate.Bukkit.GUI.menu;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ServerGUI {

    private static int index = 0;
    private static Inventory inv = null;
    private static short damage;
    private static ItemStack item;
    private static ItemMeta meta;
    private static String name;
    private static String stat;
    private static String playercount;
    private static String msg;

    public static ArrayList<UUID> players = new ArrayList<UUID>();

    public static void openInventory(UUID uuid) {
        players.add(uuid);
        Bukkit.getPlayer(uuid).openInventory(inv);
    }

    public static void refresh(String params) {
        String title = "Serveurs (" + params.split("/").length + ") :";
        // The title carries the record count, so a changed count builds a fresh inventory and
        // drops items left from a longer list; with the same count every old slot is overwritten.
        if (inv == null || !inv.getName().equals(title)) {
            inv = Bukkit.createInventory(null, 54, title);
        }

        index = 0;

        for (String infos : params.split("/")) {
            // Each record is 'key=value' pairs split on ';'; a key absent from a record keeps the
            // value parsed from the previous one, since the fields are static.
            for (String info : infos.split(";")) {
                if (info.contains("name=")) {
                    // The offsets 5 and 12 are the lengths of 'name=' or 'stat=' and of
                    // 'playercount='.
                    name = info.substring(5, info.length());
                }
                if (info.contains("stat=")) {
                    stat = info.substring(5, info.length());
                }
                if (info.contains("playercount=")) {
                    playercount = info.substring(12, info.length());
                }
            }

            if (stat.equalsIgnoreCase("0")) {
                damage = 4;
                msg = "§6démarrage";
            }
            if (stat.equalsIgnoreCase("1")) {
                damage = 5;
                msg = "§aallumé";
            }
            if (stat.equalsIgnoreCase("2")) {
                damage = 14;
                msg = "§céteint";
            }
            if (stat.equalsIgnoreCase("3")) {
                damage = 15;
                msg = "§4inaccessible";
            }

            ArrayList<String> lore = new ArrayList<String>();
            lore.add("§6Status: " + msg);
            lore.add("§6Joueur(s): §e" + playercount);
            // Data values 4 and 5 (stat 0 and 1) offer connect and manage; e.g.
            // 'name=lobby;stat=2;playercount=0' gives 14, 'éteint' and a start hint, while stat 3
            // gives 15 with a refresh hint.
            if (damage <= 5) {
                lore.add(" ");
                lore.add("§7Shift clic pour gérer");
                lore.add("§7Clic gauche pour vous connecter !");
            }
            if (damage == 14) {
                lore.add(" ");
                lore.add("§7Shift clic pour gérer");
                lore.add("§7Cliquer pour démarrer !");
            }
            if (damage == 15) {
                lore.add(" ");
                lore.add("§7Clic pour actualiser ! ");
            }

            item = new ItemStack(Material.STAINED_CLAY, 1, damage);
            meta = item.getItemMeta();
            meta.setDisplayName("§6Nom: §e" + name);
            meta.setLore(lore);
            item.setItemMeta(meta);

            inv.setItem(index, item);
            index++;
        }
    }
}
