// Stand-in for a Spigot server (not on Maven Central): loads the plug-ins and feeds them chat from standard input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Usage: SpigotServer FOLDER; each jar in FOLDER/plugins is loaded, then chat lines are read as "NAME: TEXT" or "/quit NAME". */
public class SpigotServer {

	public static void main(String[] args) throws Exception {
		File plugins = new File(args[0], "plugins");
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			Map<String, Object> description;
			try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
				description = new Yaml().load(in);
			}
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, SpigotServer.class.getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(new File(plugins, (String) description.get("name")));
			// Each plug-in gets only onEnable, right after it is loaded, in this stub; Spigot
			// first calls onLoad on every plug-in and calls onDisable when the server stops.
			plugin.onEnable();
		}
		Map<String, Player> players = new HashMap<>();
		readChat((name, text) -> {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, players.computeIfAbsent(name, ChatPlayer::new), text);
			Bukkit.getPluginManager().callEvent(event);
			return event.isCancelled() ? null : event.getMessage();
		}, name -> Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(players.computeIfAbsent(name, ChatPlayer::new))));
	}

	/** Reads standard input to its end: "/quit NAME" goes to quit, "NAME: TEXT" to chat, whose answer, unless null, is printed as "<NAME> TEXT". */
	static void readChat(BinaryOperator<String> chat, Consumer<String> quit) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			int colon = line.indexOf(": ");
			if (line.startsWith("/quit ")) {
				quit.accept(line.substring(6).trim());
			} else if (colon > 0) {
				String message = chat.apply(line.substring(0, colon), line.substring(colon + 2));
				if (message != null) System.out.println("<" + line.substring(0, colon) + "> " + message);
			}
		}
	}

	/** A player as an offline-mode server names it: one UUID per name. */
	public static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private record ChatPlayer(String name) implements Player {
		@Override
		public UUID getUniqueId() {
			return uuidOf(name);
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[to " + name + "] " + message);
		}
	}
}
