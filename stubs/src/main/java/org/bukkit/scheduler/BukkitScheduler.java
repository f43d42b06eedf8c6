// Stand-in for the Bukkit API: the tasks that the game server's main thread runs, by tick: {next tick, period}.
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    public final Map<Runnable, long[]> tasks = new ConcurrentHashMap<>();

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {Bukkit.getServer().ticks + delay, period});
        return tasks.size();
    }
}
