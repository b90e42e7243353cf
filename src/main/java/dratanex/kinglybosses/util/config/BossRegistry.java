/*
 * Keeps one record per boss in the bossdata YAML under "bosses.<name>", holding its name, a health
 * level, a type string and an Rhealth value, and writes the file after every change. Each mutating
 * method edits the shared in-memory config and then calls saveConfig. If the save fails, the stack
 * trace is printed and not rethrown, so memory and the file can differ. Records are keyed by boss
 * name, so adding the same name twice overwrites the first record.
 */
package dratanex.kinglybosses.util.config;

import java.io.IOException;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;

public class BossRegistry {

    /**
     * These key strings define the file layout; renaming one leaves data already saved under the
     * old key unread.
     */
    private static final String BOSSES_KEY = "bosses";
    private static final String NAME_KEY = "Name";
    private static final String HEALTH_KEY = "Heal";
    private static final String TYPE_KEY = "type";
    private static final String RHEALTH_KEY = "Rhealth";

    // Método para registrar un boss
    public static void addBoss(String bossName, double healthLevel, String otherData, LivingEntity boss, double rHealth) {
        YamlConfiguration config = KinglyBosses.bossdata.getConfig();
        // The boss name is a path segment, and Bukkit's default separator is '.', so a name
        // containing a dot is stored one level deeper.
        config.set(BOSSES_KEY + "." + bossName + "." + NAME_KEY, bossName);
        config.set(BOSSES_KEY + "." + bossName + "." + HEALTH_KEY, healthLevel);
        config.set(BOSSES_KEY + "." + bossName + "." + TYPE_KEY, otherData);
        config.set(BOSSES_KEY + "." + bossName + "." + RHEALTH_KEY, rHealth);
        saveConfig();
    }
    /**
     * Sets Rhealth only. For a name with no record, it creates a section holding just that key.
     */
    public static void editBoss(String bossName, double rHealth) {
        YamlConfiguration config = KinglyBosses.bossdata.getConfig();
        config.set(BOSSES_KEY + "." + bossName + "." + RHEALTH_KEY, rHealth);
        saveConfig();
    }
    // Método para eliminar un boss específico
    public static void removeBoss(String bossName) {
        YamlConfiguration config = KinglyBosses.bossdata.getConfig();
        // Setting a section path to null removes the whole record, with all four keys.
        config.set(BOSSES_KEY + "." + bossName, null);
        saveConfig();
    }



    // Método para eliminar todos los bosses registrados
    public static void removeAllBosses() {
        YamlConfiguration config = KinglyBosses.bossdata.getConfig();
        // Clears the entire bosses tree, so displayBosses then takes its "No bosses registered."
        // branch.
        config.set(BOSSES_KEY, null);
        saveConfig();
    }

    // Método para mostrar todos los bosses registrados
    public static void displayBosses() {
        YamlConfiguration config = KinglyBosses.bossdata.getConfig();
        if (config.contains(BOSSES_KEY)) {
            System.out.println("Registered Bosses:");
            // getKeys(false) lists only the boss names directly under "bosses", not their child
            // keys.
            for (String bossName : config.getConfigurationSection(BOSSES_KEY).getKeys(false)) {
                // A missing numeric key prints as 0.0, and a missing type prints as null.
                double healthLevel = config.getDouble(BOSSES_KEY + "." + bossName + "." + HEALTH_KEY);
                String otherData = config.getString(BOSSES_KEY + "." + bossName + "." + TYPE_KEY);
                double rHealth = config.getDouble(BOSSES_KEY + "." + bossName + "." + RHEALTH_KEY);
                System.out.println("Name: " + bossName + ", Health Level: " + healthLevel + ", Type: " + otherData + ", RHealth: " + rHealth);
            }
        } else {
            System.out.println("No bosses registered.");
        }
    }

    // Método para guardar la configuración
    private static void saveConfig() {
        try {
            KinglyBosses.bossdata.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
