/*
 * Tracks health bars by string id in three static maps that share the same keys: the BossBar
 * itself, its maximum health and its current health. createBossBar fills all three and must run
 * before the other methods, which do nothing for an unknown id. A bar is shown to no one until
 * addPlayer is called. removeAllPlayers only detaches the viewers, while removeBossBar also drops
 * the id from every map.
 */
package dratanex.kinglybosses.Boss.BossComplement;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossBard {
    private static Map<String, BossBar> bossBars = new HashMap<>();
    private static Map<String, Integer> bossBarMaxHealth = new HashMap<>();
    private static Map<String, Integer> bossBarCurrentHealth = new HashMap<>();

    public static void createBossBar(String bossBarId, String title, BarColor color, BarStyle style, int maxHealth) {
        BossBar bossBar = Bukkit.createBossBar(title, color, style);
        bossBar.setProgress(1.0); // Mostrar barra de salud al inicio
        bossBars.put(bossBarId, bossBar);
        bossBarMaxHealth.put(bossBarId, maxHealth);
        bossBarCurrentHealth.put(bossBarId, maxHealth);
    }

    public static void removeBossBar(String bossBarId) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removeAll();
            bossBars.remove(bossBarId);
            bossBarMaxHealth.remove(bossBarId);
            bossBarCurrentHealth.remove(bossBarId);
        }
    }

    public static void addPlayer(String bossBarId, Player player) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.addPlayer(player);
        }
    }

    public static void removePlayer(String bossBarId, Player player) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removePlayer(player);
        }
    }

    public static void removeAllPlayers(String bossBarId) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            bossBar.removeAll();
        }
    }

    /**
     * Progress is the clamped remaining health divided by the stored maximum: max 100, current 100
     * and damage 30 give 70 and a progress of 0.7; damage 120 clamps to 0 and gives a progress of
     * 0.0.
     */
    public static void decreaseHealth(String bossBarId, int damage) {
        BossBar bossBar = bossBars.get(bossBarId);
        if (bossBar != null) {
            int maxHealth = bossBarMaxHealth.getOrDefault(bossBarId, 0);
            int currentHealth = bossBarCurrentHealth.getOrDefault(bossBarId, 0);
            int newHealth = Math.max(0, currentHealth - damage);

            double progress = (double) newHealth / maxHealth;
            bossBar.setProgress(progress);
            bossBarCurrentHealth.put(bossBarId, newHealth);
        }
    }
}
