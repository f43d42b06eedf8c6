/*
 * Runs a standalone game server in the folder game on port 25566 while the test plays the proxy,
 * listening on 25570 for the link the plug-in opens. The tests run in name order and share the
 * link and the server's main thread through static fields. j01 starts both and reads the opening
 * lines, and j02 sends stop over that same link.
 */
package net.ixvelia.redcommunicate;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.common.io.ByteStreams;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Bukkit plug-in in a standalone game server, the proxy's link played by the test. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class GameServerTest extends Hosts {

    static Thread mainThread;
    static Socket link;
    static BufferedReader in;

    @Test
    void j01LoadConnectReportQueuedWhileTheProxyIsDown() throws Exception {
        File folder = folder("game");
        Server game = new Server(folder, 25566);
        game.start();
        mainThread = new Thread(game);
        mainThread.start();
        Player steve = new Player("Steve", UUID.randomUUID());
        List<String> sent = new CopyOnWriteArrayList<>();
        // Records each plug-in message as its channel and its first UTF string, so a utf-coded
        // refreshS on info becomes "info refreshS".
        steve.connection = (channel, data) -> sent.add(channel + " " + ByteStreams.newDataInput(data).readUTF());
        game.players.put(steve.getUniqueId(), steve);

        try (ServerSocket proxy = new ServerSocket(25570)) {
            link = proxy.accept();
        }
        in = new BufferedReader(new InputStreamReader(link.getInputStream()));
        for (String line : new String[] {"changeme", "25566", "status:1", "status:0", "status:1", "are you ok ?"})
            assertEquals(line, in.readLine());
        assertTrue(new File(folder, "plugins/RedCommunicate/config.yml").isFile());
        await(() -> sent.contains("info refreshS") && sent.contains("info refreshM"));
    }

    @Test
    void j02StopOrderShutsTheServerDown() throws Exception {
        new PrintWriter(link.getOutputStream(), true).println("stop");
        // join returns silently after 10 s, so the isAlive check is what fails a server that did
        // not stop.
        mainThread.join(10000);
        assertFalse(mainThread.isAlive());
        String line;
        while ((line = in.readLine()).equals("are you ok ?")) {
            // heartbeats
        }
        assertEquals("status:2", line);
    }
}
