// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit.entity;

import java.util.UUID;

public interface Player {
	UUID getUniqueId();

	void sendMessage(String message);
}
