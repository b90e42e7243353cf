/*
 * Appends each message as one line to logs.txt in the plugin's data folder, prefixed by the local
 * time to the second. A failed write is reported to the plugin's logger instead of being thrown.
 */
package dratanex.kinglybosses.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Appends timestamped lines to logs.txt in the plugin's data folder.
 */
public class LoggerManager {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JavaPlugin plugin;
    private final File logFile;

    public LoggerManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.logFile = new File(plugin.getDataFolder(), "logs.txt");
    }

    /**
     * Synchronized so that lines from concurrent callers on this instance do not interleave. Each
     * call opens a new writer in append mode, so nothing stays open between calls.
     */
    public synchronized void log(String message) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write("[" + LocalDateTime.now().format(TIME) + "] " + message + System.lineSeparator());
        } catch (IOException e) {
            plugin.getLogger().warning("Could not write to " + logFile + ": " + e.getMessage());
        }
    }
}
