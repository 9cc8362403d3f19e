// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler settings) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * The plugin is ignored, so null works; Bukkit throws unless the plugin is enabled.
	 */
	public synchronized void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler settings = method.getAnnotation(EventHandler.class);
			if (settings != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method, settings));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
	}

	/** Calls each handler whose parameter takes the event, by priority; what a handler throws is printed. */
	public void callEvent(Event event) {
		// Unlike Bukkit, there is no check of async events against the calling thread.
		List<Handler> current;
		synchronized (this) {
			current = new ArrayList<>(handlers);
		}
		for (Handler handler : current) {
			if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
			if (handler.settings().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
