// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File configFile;
    private final ClassLoader classLoader;
    private final Logger logger;
    private boolean isEnabled;

    public JavaPlugin() {
        // Works only inside JavaPluginLoader.load on the same thread, which leaves the settings in
        // a thread-local, while Bukkit instead requires its plugin class loader.
        JavaPluginLoader.Init init = JavaPluginLoader.PENDING.get();
        if (init == null) {
            throw new IllegalStateException("JavaPlugin requires the server's plugin loader");
        }
        server = init.server();
        description = init.description();
        dataFolder = init.dataFolder();
        classLoader = init.classLoader();
        configFile = new File(dataFolder, "config.yml");
        logger = new PluginLogger(this);
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a file of the plug-in's jar into its data folder; an existing copy stays unless replace is true. */
    public void saveResource(String resourcePath, boolean replace) {
        String path = resourcePath == null ? "" : resourcePath.replace('\\', '/');
        if (path.isEmpty()) {
            throw new IllegalArgumentException("saveResource needs the path of a file inside the plug-in");
        }
        File copy = new File(dataFolder, path);
        try (InputStream packed = getResource(path)) {
            if (packed == null) {
                throw new IllegalArgumentException(getName() + " carries no file " + path + " to save");
            }
            if (!replace && copy.exists()) {
                logger.warning(copy + " is there already; " + path + " was not written over it");
            } else {
                Files.createDirectories(copy.toPath().getParent());
                Files.copy(packed, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Writing " + path + " into " + dataFolder + " went wrong", ex);
        }
    }

    /** A file from the plug-in's own class loader, or null when there is none. */
    @Override
    public InputStream getResource(String filename) {
        // Opened straight from the class loader in this stub, while Bukkit opens the resource's
        // URL with caching off and gives null on an I/O error.
        return classLoader.getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        // Only the lower-cased bare name is tried in this stub, while Bukkit also tries the
        // plugin's name and a colon before the alias.
        PluginCommand command = server.getPluginCommand(name.toLowerCase(java.util.Locale.ROOT));
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }

    /** The plugin whose class loader and code location provided the class. */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Found by scanning the loaded plugins for the same class loader and code location, while
        // Bukkit reads the plugin straight from the class's plugin class loader.
        for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
            if (p instanceof JavaPlugin jp && jp.classLoader == clazz.getClassLoader()
                    && Objects.equals(p.getClass().getProtectionDomain().getCodeSource().getLocation(),
                            clazz.getProtectionDomain().getCodeSource().getLocation())) {
                return jp;
            }
        }
        throw new IllegalArgumentException("No loaded plug-in holds " + clazz);
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
