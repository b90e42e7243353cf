package dratanex.kinglybosses.boss;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Static registry keyed by boss ID. The three maps stay in step: createBossBar fills all of them
 * and removeBossBar drops all of them.
 */
public class BossBard {

    // Map to store boss bars by boss ID
    private static Map<String, BossBar> bossBars = new HashMap<>();

    // Map to store max health of each boss bar
    private static Map<String, Integer> bossBarMaxHealth = new HashMap<>();

    // Map to store current health of each boss bar
    private static Map<String, Integer> bossBarCurrentHealth = new HashMap<>();

    // Function to create a new boss bar
    public static void createBossBar(String bossBarId, String title, BarColor color, BarStyle style, int maxHealth) {
        BossBar bossBar = Bukkit.createBossBar(title, color, style);
        bossBar.setProgress(1.0); // Set initial progress to 100%
        // Reusing an ID overwrites the stored bar and resets current health to maxHealth.
        bossBars.put(bossBarId, bossBar);
        bossBarMaxHealth.put(bossBarId, maxHealth);
        bossBarCurrentHealth.put(bossBarId, maxHealth); // Set initial current health to max health
    }

    // Function to remove a boss bar
    public static void removeBossBar(String bossBarId) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removeAll(); // Remove all players from the boss bar
            bossBars.remove(bossBarId); // Remove the boss bar from the map
            bossBarMaxHealth.remove(bossBarId); // Remove max health from the map
            bossBarCurrentHealth.remove(bossBarId); // Remove current health from the map
        }
    }

    // Function to add a player to a boss bar
    public static void addPlayer(String bossBarId, Player player) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.addPlayer(player);
        }
    }

    // Function to remove a player from a boss bar
    public static void removePlayer(String bossBarId, Player player) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removePlayer(player);
        }
    }

    // Function to remove all players from a boss bar
    public static void removeAllPlayers(String bossBarId) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removeAll();
        }
    }

    // Function to decrease the health of a boss bar
    public static void decreaseHealth(String bossBarId, int damage) {
        // Unknown IDs are ignored, like every other lookup in this class.
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            int maxHealth = bossBarMaxHealth.getOrDefault(bossBarId, 0);
            // This health is tracked separately from the entity's real health. Only the damage
            // passed in here changes it.
            int currentHealth = bossBarCurrentHealth.getOrDefault(bossBarId, 0);
            // Example: max 200, current 150, damage 30 gives 120 and progress 0.6. Current 50,
            // damage 80 gives 0 and progress 0.0.
            int newHealth = Math.max(0, currentHealth - damage); // Ensure health doesn't fall below 0
            double progress = (double) newHealth / maxHealth;
            bossBar.setProgress(progress);
            bossBarCurrentHealth.put(bossBarId, newHealth); // Update the current health

        }
    }
}
