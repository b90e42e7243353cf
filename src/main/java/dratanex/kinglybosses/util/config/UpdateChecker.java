/*
 * Fetches the latest published version from a configured URL on an async scheduler task and tells
 * the console whether the running plugin version is older. checkForUpdates reads the config and
 * the plugin version on the calling thread. The task then reads the first response line and
 * compares it with isNewer. Any failure, including a bad URL or a version part that is not a
 * number, is only logged as a warning.
 */
package dratanex.kinglybosses.util.config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks settings.update-url (with %id% replaced by the resource id) for the latest version, off the
 * server thread, and tells the console whether this version is the latest.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void checkForUpdates() {
        // Read before scheduling so the config is accessed on the calling thread. An empty setting
        // gives an empty URL, which fails inside the task and is logged there.
        String url = KinglyBosses.config.getConfig().getString("settings.update-url", "").replace("%id%", String.valueOf(resourceId));
        String current = plugin.getDescription().getVersion();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                String latest;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    // Only the first line counts. An empty body makes readLine return null, and
                    // the resulting exception falls to the catch below.
                    latest = reader.readLine().trim();
                }
                if (isNewer(latest, current)) {
                    Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &eA new version is available: " + latest + " (you have " + current + ")."));
                } else {
                    Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &aYou are running the latest version (" + current + ")."));
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates at " + url + ": " + e);
            }
        });
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    private static boolean isNewer(String latest, String current) {
        String[] published = latest.split("\\.");
        String[] running = current.split("\\.");
        // For latest 1.10 and current 1.9.2 the loop stops at index 1, where 10 > 9, and returns
        // true. For 2.0 against 2 every part is equal, so it returns false.
        for (int i = 0; i < Math.max(published.length, running.length); i++) {
            int a = i < published.length ? Integer.parseInt(published[i]) : 0;
            int b = i < running.length ? Integer.parseInt(running[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
