/*
 * Serves the site folder through UpdateServer on port 25590 and checks the file the plug-in leaves
 * at plugins/RyzariaCommunicate.jar under the working folder. Enabling a game server while 2.0 is
 * listed must write exactly the served bytes. Disabling it while 1.0 is listed, after that file is
 * deleted, must write nothing.
 */
package net.ixvelia.redcommunicate;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

import standin.UpdateServer;

/** AutoUpdate, as the Bukkit plug-in runs it on enable and disable, against the update server stand-in. */
class AutoUpdateTest extends Hosts {

    @Test
    void j06DownloadsTheJarOnlyWhenAnotherVersionIsListed() throws Exception {
        File site = new File("site");
        delete(site);
        new File(site, "plugins").mkdirs();
        byte[] served = "the served jar".getBytes("UTF-8");
        Files.write(new File(site, "plugins/RyzariaCommunicate.jar").toPath(), served);
        Files.write(new File(site, "plugins.txt").toPath(), "RyzariaCommunicate 2.0\n".getBytes("UTF-8"));
        File written = new File("plugins/RyzariaCommunicate.jar");
        // The assertions read plugins/ under the working folder, not the game folder, so it is
        // emptied first to keep a leftover file from passing.
        delete(written.getParentFile());
        written.getParentFile().mkdirs();
        Thread updates = new Thread(() -> {
            try {
                UpdateServer.main(new String[] {"site", "25590"});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        updates.setDaemon(true);
        updates.start();
        await(() -> {
            try (Socket probe = new Socket("127.0.0.1", 25590)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });

        Server game = new Server(folder("updated"), 25566);
        game.start();
        assertArrayEquals(served, Files.readAllBytes(written.toPath()));

        written.delete();
        Files.write(new File(site, "plugins.txt").toPath(), "RyzariaCommunicate 1.0\n".getBytes("UTF-8"));
        game.shutdown();
        // Since running is already false, run() skips the tick loop and disables the plug-ins on
        // this thread.
        game.run();
        assertFalse(written.exists());
    }
}
