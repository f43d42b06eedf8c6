package net.ixvelia.redcommunicate;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Network.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Network;
import standin.User;

/** Both plug-ins in the network start, with Steve (srv.use) and Bob on lobby; the test plays survie's link. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class NetworkTest extends Hosts {

    @BeforeAll
    static void start() throws IOException {
        delete(new File("plugins"));
        Files.write(Paths.get("config.yml"), ("servers:\n  lobby: {address: '127.0.0.1:25566', path: lobby/start.sh}\n"
                + "  survie: {address: 'localhost:25567', path: survie/start.sh}\n").getBytes("UTF-8"));
        // touch started shows that the proxy ran the script; j11 relies on the 8 s sleep to show
        // that start does not wait for it.
        for (String server : new String[] {"lobby", "survie"})
            Files.write(new File(folder(server), "start.sh").toPath(), "touch started\nsleep 8\n".getBytes("UTF-8"));
        Network.start(JAR, new File("lobby"), 25566);
        command("join Steve srv.use");
        command("join Bob");
    }

    static Inventory menu() {
        return Network.users.get("Steve").player.open;
    }

    /** The slot of a server in Steve's server menu once its clay has this colour; /srv opens the menu. */
    static int slot(String server, int data) throws InterruptedException {
        // An array, so the lambda can write to it; when several items match, the last slot wins.
        int[] slot = {-1};
        await(() -> {
            // Each poll re-reads the open menu, sending /srv only while no server menu is open, as
            // after a management menu.
            if (menu() == null || !menu().getName().startsWith("Serveurs (")) command("chat Steve /srv");
            ItemStack[] items = menu() == null ? new ItemStack[0] : menu().getContents();
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].getItemMeta().getDisplayName().endsWith(server)
                        && items[i].getData().getData() == data) slot[0] = i;
            }
            return slot[0] >= 0;
        });
        return slot[0];
    }

    /** A message on info from the lobby game server, through Steve. */
    static void fromLobby(String... parts) {
        Network.users.get("Steve").fromServer("info", utf(parts));
    }

    /**
     * A reset and a closed link both give null, which is how a refused link is told from an
     * answer.
     */
    static String answer(String... lines) throws IOException {
        try {
            return link(lines).readLine();
        } catch (SocketException reset) {
            return null;
        }
    }

    @Test
    void j03InfoMessagesToTheGameServer() throws Exception {
        printed.reset();
        ProxyServer.getInstance().getServerInfo("lobby").sendData("info", utf("reloadstatus"));
        awaitPrinted("lobby > status:1");
        ProxyServer.getInstance().getServerInfo("lobby").sendData("info", utf("reload"));
        // awaitPrinted searches the whole buffer, so these two waits check that both lines came,
        // not their order.
        awaitPrinted("lobby > status:2");
        awaitPrinted("lobby > status:0");
    }

    @Test
    void j04ServerMenu() throws Exception {
        // Two clicks on survie, with data 15 and then 14, must lead the proxy to run
        // survie/start.sh, seen by its started file.
        command("click Steve " + slot("survie", 15));
        command("click Steve " + slot("survie", 14));
        await(() -> new File("survie/started").exists());
        command("click Steve " + slot("lobby", 5));
        awaitPrinted("Steve connected to lobby");
        command("shift Steve " + slot("survie", 14));
        await(() -> menu() != null && menu().getName().equals("survie managment :"));
    }

    @Test
    void j05ManageMenu() throws Exception {
        // Plays survie's game server: a link with its port and status:1, after which its item must
        // show data 5.
        BufferedReader survie = link("changeme", "25567", "status:1");
        command("shift Steve " + slot("survie", 5));
        await(() -> menu().getName().equals("survie managment :") && menu().getContents()[2].getData().getData() == 5);
        // Slot 2 of the management menu must send stop down survie's link; slot 4 goes back to the
        // server menu.
        command("click Steve 2");
        assertEquals("stop", survie.readLine());
        command("click Steve 4");
        await(() -> menu() != null && menu().getName().startsWith("Serveurs ("));
    }

    @Test
    void j07ProxyEnable() {
        assertEquals(new HashSet<>(Arrays.asList("lobby", "survie")), ProxyServer.getInstance().getServers().keySet());
        assertTrue(ProxyServer.getInstance().getChannels().contains("info"));
        assertTrue(new File("plugins/RedCommunicate/config.yml").isFile());
    }

    @Test
    void j08LinkServerAnswersAndRefuses() throws Exception {
        assertEquals("i am ok", link("changeme", "25567", "are you ok ?").readLine());
        assertNull(answer("wrong", "25567", "are you ok ?"));
        assertNull(answer("changeme", "25568", "are you ok ?"));
    }

    @Test
    void j09SrvCommand() throws Exception {
        slot("lobby", 5);
        command("chat Bob /srv");
        awaitPrinted("[Bob] Vous n'avez pas la permission");
        command("/srv");
        awaitPrinted("[CONSOLE] Vous devez etre joueur pour executer cette commande !");
    }

    @Test
    void j10MessagesFromGameServers() throws Exception {
        fromLobby("stat", "survie;2");
        slot("survie", 14);
        printed.reset();
        // A cmd message runs a command as the player with that UUID, so Bob's /srv is refused as
        // when he types it.
        fromLobby("cmd", Network.users.get("Bob").getUniqueId().toString(), "/srv");
        awaitPrinted("[Bob] Vous n'avez pas la permission");
        User bob = Network.users.get("Bob");
        assertTrue(ProxyServer.getInstance().getPluginManager()
                .callEvent(new PluginMessageEvent(bob, bob.getServer(), "info", utf("reload"))).isCancelled());
    }

    @Test
    void j11OnlineRules() throws Exception {
        File started = new File("lobby/started");
        fromLobby("stat", "lobby;1");
        fromLobby("start", "lobby");
        assertFalse(started.exists());
        fromLobby("stat", "lobby;2");
        // start.sh sleeps 8 s, so returning within 5 s shows that start does not wait for the
        // script.
        assertTimeout(Duration.ofSeconds(5), () -> fromLobby("start", "lobby"));
        await(started::exists);

        // A refresh with nothing on 25567 leaves survie at data 14; once the test binds 25567, the
        // same messages give 5.
        fromLobby("stat", "survie;3");
        fromLobby("refresh", "survie");
        slot("survie", 14);
        try (ServerSocket survie = new ServerSocket(25567)) {
            fromLobby("stat", "survie;3");
            fromLobby("refresh", "survie");
            slot("survie", 5);
        }
    }
}
