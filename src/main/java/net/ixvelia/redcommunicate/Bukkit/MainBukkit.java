/*
 * Plugin entry point tying the parts together. onLoad reads port, host and pass from the config
 * and opens the socket link, reporting status 0. onEnable registers the plugin channels, both
 * inventory listeners and a repeating refresh task, runs the update check and reports status 1.
 * onDisable runs the update check again, reports status 2 and closes the socket.
 */
package net.ixvelia.redcommunicate.Bukkit;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.IOException;

import net.ixvelia.redcommunicate.AutoUpdate;
import net.ixvelia.redcommunicate.Bukkit.GUI.event.ManageGUIEvent;
import net.ixvelia.redcommunicate.Bukkit.GUI.event.ServerGUIEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.AsyncCatcher;

public class MainBukkit extends JavaPlugin {

	public static int port;
	public static String ipbungee;
	public static String pass;
	public static MainBukkit instance;

	@Override
	public void onLoad() {
		AsyncCatcher.enabled = false;
		getConfig().options().copyDefaults();
		saveDefaultConfig();
		port = getConfig().getInt("port");
		ipbungee = getConfig().getString("host");
		pass = getConfig().getString("pass");
		// The static host, port and pass must be set before connect, because init reads them when
		// it opens the socket.
		SocketManager.connect();
		SocketManager.send("status:0");

	}

	@Override
	public void onEnable() {
		// instance must be set before the scheduled task and the GUI listeners send plugin
		// messages with it.
		instance = this;
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "info");
		Bukkit.getMessenger().registerIncomingPluginChannel(this, "info", new MsgListener());
		Bukkit.getPluginManager().registerEvents(new ServerGUIEvent(), this);
		Bukkit.getPluginManager().registerEvents(new ManageGUIEvent(), this);
		schedule();
		// check runs on the main thread, so startup waits until the version list and any jar are
		// downloaded.
		AutoUpdate.check();
		SocketManager.send("status:1");
	}

	@Override
	public void onDisable() {
		AutoUpdate.check();
		try {
			SocketManager.send("status:2");
			SocketManager.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void schedule() {
		// Starts at once and repeats every 20 ticks. Server.sendPluginMessage goes out through
		// online players' connections, so with nobody online nothing is delivered.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("refreshS");
				Bukkit.getServer().sendPluginMessage(MainBukkit.instance, "info", out.toByteArray());
				ByteArrayDataOutput outm = ByteStreams.newDataOutput();
				outm.writeUTF("refreshM");
				Bukkit.getServer().sendPluginMessage(MainBukkit.instance, "info", outm.toByteArray());
			}
		}, 0, 20);
	}

}
