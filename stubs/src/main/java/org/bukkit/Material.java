// Stand-in for the Bukkit API: the item types that the plug-in uses.
package org.bukkit;

public enum Material {
    STAINED_CLAY, SKULL_ITEM, ARROW
}
