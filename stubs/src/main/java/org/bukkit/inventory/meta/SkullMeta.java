// Stand-in for the Bukkit API: the meta of a head.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
}
