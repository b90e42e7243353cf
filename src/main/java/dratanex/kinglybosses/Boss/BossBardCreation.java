/*
 * Keeps a static registry of boss bars keyed by boss name, so callers can create a bar once and
 * then add or remove viewers, change its progress, title, colour or style, or drop it, all by
 * name. Any operation on a name with no registered bar is silently ignored, so createBossBar must
 * come first.
 */
package dratanex.kinglybosses.boss;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossBardCreation {

    private static final Map<String, BossBar> bossBars = new HashMap<>();

    public static void createBossBar(String bossName, String title, BarColor color, BarStyle style) {
        // A duplicate name leaves the existing bar as it is; the new title, colour and style are
        // discarded, not applied.
        if (!bossBars.containsKey(bossName)) {
            BossBar bossBar = Bukkit.createBossBar(title, color, style);
            bossBars.put(bossName, bossBar);
        }
    }

    public static void addPlayer(String bossName, Player player) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            bossBar.addPlayer(player);
        }
    }

    public static void removePlayer(String bossName, Player player) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            bossBar.removePlayer(player);
        }
    }

    public static void setProgress(String bossName, double progress) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            // Bukkit accepts progress only from 0.0 to 1.0 and throws IllegalArgumentException
            // otherwise, so callers must scale health into that range themselves.
            bossBar.setProgress(progress);
        }
    }

    public static void setTitle(String bossName, String title) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            bossBar.setTitle(title);
        }
    }

    public static void setColor(String bossName, BarColor color) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            bossBar.setColor(color);
        }
    }

    public static void setStyle(String bossName, BarStyle style) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            bossBar.setStyle(style);
        }
    }

    // Remove a boss bar
    public static void removeBossBar(String bossName) {
        // remove hands back the old bar, so the lookup and the unregistering happen in one step
        // before viewers are cleared.
        BossBar bossBar = bossBars.remove(bossName);
        if (bossBar != null) {
            bossBar.removeAll();
        }
    }

    public static boolean bossBarExists(String bossName) {
        return bossBars.containsKey(bossName);
    }

    public static BossBar getBossBar(String bossName) {
        return bossBars.get(bossName);
    }

    public static Map<String, BossBar> getAllBossBars() {
        // Callers cannot add or remove registrations through the returned copy, but the BossBar
        // objects in it are the same live bars.
        return new HashMap<>(bossBars);
    }
}
