/*
 * Returns the current location of the boss that BossManager finds under the given name, or null
 * when none is found.
 */
package dratanex.kinglybosses.util.interactions;

import dratanex.kinglybosses.Boss.BossManager;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class BossLocationHelper {
    public static Location getBossLocation(String bossName) {
        LivingEntity boss = BossManager.getBossByName(bossName);
        if (boss != null) {
            return boss.getLocation();
        }
        return null;
    }
}
