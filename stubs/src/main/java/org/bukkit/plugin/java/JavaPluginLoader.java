// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/** How the server makes, enables and disables a plugin. */
public final class JavaPluginLoader {
    record Init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
    }

    static final ThreadLocal<Init> PENDING = new ThreadLocal<>();

    private JavaPluginLoader() {
    }

    public static <T extends JavaPlugin> T load(Class<T> main, Server server, PluginDescriptionFile description, File dataFolder,
            ClassLoader classLoader) throws ReflectiveOperationException {
        PENDING.set(new Init(server, description, dataFolder, classLoader));
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            PENDING.remove();
        }
    }

    public static void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public static void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
