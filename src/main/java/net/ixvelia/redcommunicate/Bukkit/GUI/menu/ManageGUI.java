/*
 * Keeps one hopper menu per server name, holding a player head, a clay block coloured by the
 * server's state and a back arrow. refresh parses 'name;stat;value', the layout of the 'manage'
 * payload from CommandServer.refreshM, and stores or updates the cached menu. openInventory opens
 * that cached menu, so refresh must have run for the name first.
 */
package net.ixvelia.redcommunicate.Bukkit.GUI.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ManageGUI {

    public static ArrayList<UUID> players = new ArrayList<UUID>();
    public static HashMap<String, Inventory> invs = new HashMap<String, Inventory>();

    public static void openInventory(UUID uuid, String name) {
        players.add(uuid);
        Bukkit.getPlayer(uuid).openInventory(invs.get(name));
    }

    public static void refresh(String params) {
        short damage = 0;
        String name = params.split(";")[0];
        String stat = params.split(";")[1];

        String msg = null;
        String lore = null;

        // Stat 0 to 3 choose the clay data value and label, e.g. '1' gives 5 with 'allumé'; only 1
        // and 2 set a click hint as lore.
        if(stat.equalsIgnoreCase("0")) {damage = 4; msg = "§6démarrage";}
        if(stat.equalsIgnoreCase("1")) {damage = 5; msg = "§aallumé"; lore = "§7Cliquer pour arrêter";}
        if(stat.equalsIgnoreCase("2")) {damage = 14; msg = "§céteint"; lore = "§7CLiquer pour démarrer";}
        if(stat.equalsIgnoreCase("3")) {damage = 15; msg = "§4inaccessible";}

        Inventory inv = Bukkit.createInventory(null, InventoryType.HOPPER, name + " managment :");



        // Data value 3 makes the skull a player head; its title shows the third field of params.
        ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
        ItemMeta playerHeadMeta = playerHead.getItemMeta();
        playerHeadMeta.setDisplayName("§6Joueur: §e" + params.split(";")[2]);
        playerHead.setItemMeta(playerHeadMeta);

        ItemStack statusItem = new ItemStack(Material.STAINED_CLAY,1,damage);
        ItemMeta statusMeta = statusItem.getItemMeta();
        statusMeta.setDisplayName(msg);
        statusMeta.setLore(Arrays.asList(lore));
        statusItem.setItemMeta(statusMeta);

        ItemStack backItem = new ItemStack(Material.ARROW,1);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.setDisplayName("§7Retour");
        backItem.setItemMeta(backMeta);

        inv.setItem(1,playerHead);
        inv.setItem(2,statusItem);
        inv.setItem(4,backItem);

        // Copying into the existing inventory keeps the object players already have open, so they
        // see the update without reopening it.
        if(invs.get(name) == null) invs.put(name,inv);
        else invs.get(name).setContents(inv.getContents());
    }
}
