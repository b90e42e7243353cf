/*
 * Reads and writes per-player records stored under "Users.<username>" in the users YAML config.
 * getUserOption maps a requested class to the matching typed getter. addUser writes a full record,
 * editUser sets one path, and the remove methods clear one or all records. Every write saves the
 * whole file right away. Save errors are printed and not thrown.
 */
package dratanex.kinglybosses.Player.PlayerUtils;

import java.io.IOException;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerYaml {

    private static final String USERS_KEY = "Users";

    /**
     * Returns null for null arguments or an unsupported class. For a missing key, the Boolean,
     * Integer, Double and Long getters return false or 0, but the String getter returns null. That
     * is why a record's existence is tested through "Name" with String.class. For example, ("bob",
     * "Bossify.Health", Integer.class) reads "Users.bob.Bossify.Health".
     */
    public static Object getUserOption(String username, String path, Class<?> returnType) {
        if (username == null || path == null || returnType == null) {
            return null;
        }

        YamlConfiguration config = KinglyBosses.users.getConfig();
        String key = USERS_KEY + "." + username + "." + path;

        try {
            if (returnType == String.class) {
                return config.getString(key);
            } else if (returnType == Boolean.class) {
                return config.getBoolean(key);
            } else if (returnType == Integer.class) {
                return config.getInt(key);
            } else if (returnType == Double.class) {
                return config.getDouble(key);
            } else if (returnType == List.class) {
                return config.getList(key);
            } else if (returnType == Long.class) {
                return config.getLong(key);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace(); // Log de la excepción para depuración
            return null;
        }
    }

    /**
     * Overwrites these keys if the user already exists. The UUID is stored as its string form.
     */
    public static void addUser(String username, Player player, boolean activeSpectator, boolean bossifyActive, int health, int remainingHealth, boolean online, int bossesKilled) {
        if (username == null || player == null) {
            return;
        }

        YamlConfiguration config = KinglyBosses.users.getConfig();
        String userPath = USERS_KEY + "." + username;

        config.set(userPath + ".Name", username);
        config.set(userPath + ".UUID", player.getUniqueId().toString());
        config.set(userPath + ".Online", online);
        config.set(userPath + ".SpectatorMode", activeSpectator);
        config.set(userPath + ".Bossify.Active", bossifyActive);
        config.set(userPath + ".Bossify.Health", health);
        config.set(userPath + ".Bossify.RemainingHealth", remainingHealth);
        config.set(userPath + ".BossesKilled", bossesKilled);

        saveConfig();
    }

    /**
     * A null value returns early, so this method cannot delete a key. Nested paths such as
     * "Bossify.Active" work because the path is joined with dots.
     */
    public static void editUser(String username, String path, Object value) {
        if (username == null || path == null || value == null) {
            return;
        }

        YamlConfiguration config = KinglyBosses.users.getConfig();
        String key = USERS_KEY + "." + username + "." + path;

        config.set(key, value);
        saveConfig();
    }

    public static void removeUser(String username) {
        if (username == null) {
            return;
        }

        YamlConfiguration config = KinglyBosses.users.getConfig();
        // Setting a section to null removes it and everything under it.
        config.set(USERS_KEY + "." + username, null);
        saveConfig();
    }

    public static void removeAllUsers() {
        YamlConfiguration config = KinglyBosses.users.getConfig();
        // Drops the whole Users section, which deletes every player record at once.
        config.set(USERS_KEY, null);
        saveConfig();
    }

    private static void saveConfig() {
        try {
            KinglyBosses.users.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
