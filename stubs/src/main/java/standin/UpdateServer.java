// Stand-in for the update server behind AutoUpdate's fixed address: serves the files of a folder over HTTP on a port
// of this machine. Runs point AutoUpdate's host at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// java -cp stubs.jar standin.UpdateServer <folder> <port>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    File file = new File(folder, URI.create(in.readLine().split(" ")[1]).getPath());
                    for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                        // the request's headers are read, and not used
                    }
                    byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                    client.getOutputStream().write(((file.isFile() ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found")
                            + "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    Thread.sleep(500); // the body comes after the headers, as it may over a network
                    client.getOutputStream().write(body);
                } catch (IOException | RuntimeException | InterruptedException e) {
                    System.out.println("Update server: " + e);
                }
            }
        }
    }
}
