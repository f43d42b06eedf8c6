// Stand-in for Spigot's AsyncCatcher: the switch that plug-ins turn off; nothing here checks threads.
package org.spigotmc;

public class AsyncCatcher {

    public static boolean enabled = true;
}
