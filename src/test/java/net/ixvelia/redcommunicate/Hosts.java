/*
 * Gives the tests their shared setup. At class load, System.out and System.err are redirected into
 * the one buffer printed, which awaitPrinted searches and a failed await shows. folder builds a
 * host folder with the built jar, named by the jar system property, in its plugins/. link connects
 * to port 25570 as a game server would, and utf encodes plug-in messages.
 */
package net.ixvelia.redcommunicate;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

/** What the tests share: the built jar, the hosts' folders, what they print, and waiting for it. */
abstract class Hosts {

    /**
     * Without the jar property this is new File(null), a NullPointerException that fails the
     * class's initialisation.
     */
    static final File JAR = new File(System.getProperty("jar"));
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        PrintStream both = new PrintStream(printed, true);
        System.setOut(both);
        System.setErr(both);
    }

    /** A fresh folder with plugins/ holding the jar. */
    static File folder(String name) throws IOException {
        // Files.copy below throws if the jar is already there, so the folder is deleted first.
        delete(new File(name));
        File plugins = new File(name, "plugins");
        plugins.mkdirs();
        Files.copy(JAR.toPath(), new File(plugins, JAR.getName()).toPath());
        return new File(name);
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 40 polls 500 ms apart give the 20 s of the failure text; a condition already true
        // returns at once.
        for (int i = 0; i < 40; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(500);
        }
        fail("not seen in 20 s, in:\n" + printed);
    }

    static void awaitPrinted(String text) throws InterruptedException {
        await(() -> printed.toString().contains(text));
    }

    /** A link to the proxy as a game server opens it, these lines sent. */
    static BufferedReader link(String... lines) throws IOException {
        Socket socket = new Socket("127.0.0.1", 25570);
        socket.setSoTimeout(10000);
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        for (String line : lines) out.println(line);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    static byte[] utf(String... parts) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        for (String part : parts) out.writeUTF(part);
        return out.toByteArray();
    }
}
