// Stand-in for the BungeeCord proxy (not on Maven Central): runs BungeeCord's own PluginManager and feeds it chat from standard input.
package stubs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/** Usage: BungeeProxy FOLDER; the plug-ins in FOLDER/plugins are started, then chat lines are read as "NAME: TEXT" or "/quit NAME". */
public class BungeeProxy extends ProxyServer {
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final File pluginsFolder;
	private final PluginManager pluginManager;

	private BungeeProxy(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		this.pluginManager = new PluginManager(this);
	}

	public static void main(String[] args) throws Exception {
		BungeeProxy proxy = new BungeeProxy(new File(args[0], "plugins"));
		ProxyServer.setInstance(proxy);
		proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		Map<String, ProxiedPlayer> players = new HashMap<>();
		SpigotServer.readChat((name, text) -> {
			// The receiver is null here; BungeeCord passes the player's server connection.
			ChatEvent event = proxy.pluginManager.callEvent(new ChatEvent(players.computeIfAbsent(name, BungeeProxy::player), null, text));
			return event.isCancelled() ? null : event.getMessage();
		}, name -> proxy.pluginManager.callEvent(new PlayerDisconnectEvent(players.computeIfAbsent(name, BungeeProxy::player))));
	}

	/** A player with getUniqueId (one UUID per name), getName and sendMessage; the others answer null. */
	private static ProxiedPlayer player(String name) {
		UUID uuid = SpigotServer.uuidOf(name);
		return (ProxiedPlayer) Proxy.newProxyInstance(BungeeProxy.class.getClassLoader(), new Class<?>[] { ProxiedPlayer.class }, (self, method, args) -> {
			switch (method.getName()) {
			case "getUniqueId":
				return uuid;
			case "getName":
			case "toString":
				return name;
			case "hashCode":
				return uuid.hashCode();
			case "equals":
				return self == args[0];
			case "sendMessage":
				// Prints the text to standard output instead of sending it to a client.
				System.out.println("[to " + name + "] " + ((BaseComponent) args[args.length - 1]).toPlainText());
				return null;
			default:
				return null;
			}
		});
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return pluginsFolder;
	}

	// What follows is not used by the PluginManager or the plug-in: it does nothing.
	@Override public String getName() { return "BungeeCord stand-in"; }
	@Override public String getVersion() { return null; }
	/**
	 * The key is returned unformatted, where BungeeCord looks it up in its message bundle and
	 * formats it.
	 */
	@Override public String getTranslation(String name, Object... args) { return name; }
	/**
	 * null instead of BungeeCord's collection of online players.
	 */
	@Override public Collection<ProxiedPlayer> getPlayers() { return null; }
	@Override public ProxiedPlayer getPlayer(String name) { return null; }
	@Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	@Override public Map<String, ServerInfo> getServers() { return null; }
	@Override public ServerInfo getServerInfo(String name) { return null; }
	@Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
	@Override public ReconnectHandler getReconnectHandler() { return null; }
	@Override public void setReconnectHandler(ReconnectHandler handler) { }
	@Override public void stop() { }
	@Override public void stop(String reason) { }
	@Override public void registerChannel(String channel) { }
	@Override public void unregisterChannel(String channel) { }
	@Override public Collection<String> getChannels() { return null; }
	@Override public String getGameVersion() { return null; }
	@Override public int getProtocolVersion() { return 0; }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	@Override public CommandSender getConsole() { return null; }
	@Override public TaskScheduler getScheduler() { return null; }
	/**
	 * Always 0, whatever players have chatted.
	 */
	@Override public int getOnlineCount() { return 0; }
	@Override public void broadcast(String message) { }
	@Override public void broadcast(BaseComponent... message) { }
	@Override public void broadcast(BaseComponent message) { }
	@Override public Collection<String> getDisabledCommands() { return null; }
	@Override public ProxyConfig getConfig() { return null; }
	@Override public Collection<ProxiedPlayer> matchPlayer(String name) { return null; }
	@Override public Title createTitle() { return null; }
}
