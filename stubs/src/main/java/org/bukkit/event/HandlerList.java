// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit.event;

/** The stand-in PluginManager keeps the handlers itself, so this list holds nothing. */
public class HandlerList {
}
