// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A logger named after its plugin, printing through the server's logger. */
public class PluginLogger extends Logger {
    public PluginLogger(Plugin context) {
        super(context.getName(), null);
        setParent(context.getServer().getLogger());
        setLevel(Level.ALL);
    }
}
