package dratanex.kinglybosses.boss;

import dratanex.kinglybosses.Boss.BossManager;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class BossLocationHelper {

    /**
     * Returns null when BossManager has no entity for that name.
     */
    public static Location getBossLocation(String bossName) {

        LivingEntity boss = BossManager.getBossByName(bossName);

        if (boss != null) {
            return boss.getLocation();
        } else {
            return null;
        }
    }
}
