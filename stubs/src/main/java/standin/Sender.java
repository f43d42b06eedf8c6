// Stand-in for the BungeeCord proxy: one who sends commands and sees messages, the console (every permission) or a
// player. Members that nothing calls throw UnsupportedOperationException.
package standin;

import static standin.Proxy.unsupported;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public class Sender implements CommandSender {

    private final String name;
    private final Collection<String> permissions;

    /** permissions: null for every permission, as the console has. */
    public Sender(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override public String getName() { return name; }
    @Override public void sendMessage(String message) { System.out.println("[" + name + "] " + message.replaceAll("§.", "")); }
    @Override public void sendMessage(BaseComponent message) { sendMessage(message.toPlainText()); }
    @Override public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }

    @Override public void sendMessages(String... messages) { throw unsupported(); }
    @Override public void sendMessage(BaseComponent... message) { throw unsupported(); }
    @Override public Collection<String> getGroups() { throw unsupported(); }
    @Override public void addGroups(String... groups) { throw unsupported(); }
    @Override public void removeGroups(String... groups) { throw unsupported(); }
    @Override public void setPermission(String permission, boolean value) { throw unsupported(); }
    @Override public Collection<String> getPermissions() { throw unsupported(); }
}
