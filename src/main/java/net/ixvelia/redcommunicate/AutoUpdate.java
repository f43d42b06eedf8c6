/*
 * Checks a remote plain-text list of plugin versions and, when the listed version differs from the
 * built-in one, downloads a new jar into the plugins folder. IO failures are printed and otherwise
 * ignored.
 */
package net.ixvelia.redcommunicate;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

public class AutoUpdate {

	public static void check() {
		String version = "1.0";
		HashMap<String, String> pls = new HashMap<>();
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(new URL("http://updates.example/plugins.txt").openStream()));
			String pl;
			while ((pl = in.readLine()) != null) {
				// Only the first two space-separated tokens are kept, so a line such as
				// "RyzariaCommunicate 1.1" maps the name to "1.1".
				if (pl.contains(" ") && pl.length() >= 5) {
					pls.put(pl.split(" ")[0], pl.split(" ")[1]);
				}
			}
			// A missing entry defaults to the current version, so no download happens; any
			// different string, older or newer, triggers one.
			if (!pls.getOrDefault("RyzariaCommunicate", version).equals(version)) {
				URL link = new URL("http://updates.example/plugins/RyzariaCommunicate.jar");
				InputStream input = new BufferedInputStream(link.openStream());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n = 0;
				while (-1 != (n = input.read(buf))) {
					out.write(buf, 0, n);
				}
				out.close();
				input.close();
				// The whole jar is buffered in memory before the file is opened, so a failed
				// download leaves the existing jar untouched.
				byte[] response = out.toByteArray();
				FileOutputStream fos = new FileOutputStream(
						new File("plugins" + File.separator + "RyzariaCommunicate.jar"));
				fos.write(response);
				fos.close();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
