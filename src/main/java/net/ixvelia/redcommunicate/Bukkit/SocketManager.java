/*
 * Keeps a line-based TCP link to the BungeeCord side. init connects with a 10 s timeout, sends the
 * password and this server's port, flushes queued messages, then starts a reader thread and a 5 s
 * heartbeat. A connect failure or a missed heartbeat goes to pconnect, which clears the writer and
 * retries init after 5 s. send writes directly while connected and queues otherwise, so calls made
 * before or between connections are replayed on reconnect.
 */
package net.ixvelia.redcommunicate.Bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;

public class SocketManager {

	private static Socket s;
	private static Timer ti;
	private static Thread th;
	private static Thread th1;
	/**
	 * Holds messages sent while out is null; they are replayed in order right after the handshake
	 * lines.
	 */
	private static ArrayList<String> inWait = new ArrayList<String>();
	private static PrintWriter out;
	
	private static void init() {
		System.out.println("Connexion au BungeeCord...");
		s = new Socket();
		try {		
			s.connect(new InetSocketAddress(MainBukkit.ipbungee, MainBukkit.port), 10000);
			// Holding the class lock, which send also takes, makes the handshake and queue flush
			// atomic, so no message slips in between or is lost.
			synchronized (SocketManager.class) {
				out = new PrintWriter(s.getOutputStream(),true);
				System.out.println("Serveur connecte au BungeeCord !");
				out.println(MainBukkit.pass);
				out.println(Bukkit.getPort() + "");
				for (int i = 0 ; i != inWait.size(); i++) {
					out.println(inWait.get(i));
				}
				inWait.clear();
			}
			th1 = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
						while (true) {
							String line = br.readLine();
							// End of stream: the connection is closed
							if (line == null)
								return;
							read(line);
						}
					} catch (IOException e) {
						return;
					}
				}
				});
			th1.start();
			lostDetector();
		} catch (IOException e) {
			pconnect();
		}
	}
	
	private static synchronized void pconnect() {
		System.out.println("Connexion perdu !");
		out = null;
		// status:1 is queued at most once, so after a reconnect the other side hears that this
		// server is up again.
		if (!SocketManager.inWait.contains("status:1"))
			SocketManager.inWait.add("status:1");
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					init();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}
	
	private static boolean isok = true;
	
	// Heartbeat: reconnects when the previous ping got no answer
	private static void lostDetector() {
		ti = new Timer();
			ti.schedule(new TimerTask() {
				@Override
				public void run() {
					// The flag is cleared with each ping and set back by an "i am ok" reply in
					// read; still finding it false five seconds later means no reply came.
					if (isok) {
						isok = false;
						out.println("are you ok ?");
					} else {
						isok = true;
						try {
							// Closing the socket makes the reader thread's blocked readLine throw
							// and exit, and cancelling the timer stops this heartbeat before init
							// creates a new one.
							s.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						pconnect();
						th1.interrupt();
						ti.cancel();
					}
				}
			}, 0, 5000);
	}
	
	private static List<String> blacklist = Arrays.asList("i am ok");
	
	private static void read(String line) {
		if (line == null)
			return;
		if (!blacklist.contains(line))
			System.out.println("FromBungee_\"" + line + "\"");
		// A "stop" line from the proxy shuts the whole server down.
		if (line.equalsIgnoreCase("stop"))
			Bukkit.shutdown();
		if (line.equalsIgnoreCase("i am ok"))
			isok = true;		
	}
	
	public static void connect() {
		init();
	}
	
	public static void stop() throws IOException {
		if (th != null)
			th.interrupt();
		if (th1 != null)
			th1.interrupt();
		if (ti != null)
			ti.cancel();
		s.close();
	}
	
	public static synchronized void send(String message) {
		if (out != null)
			out.println(message);
		else 
			inWait.add(message);
	}
	
}
