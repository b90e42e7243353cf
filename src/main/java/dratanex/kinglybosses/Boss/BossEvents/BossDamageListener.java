/*
 * Handles players directly hitting entities. When the target is a registered boss, it shows that
 * boss's bar to the attacker, sets the bar and the BossRegistry entry to the health expected after
 * the hit, and adds the hit to the player's running damage total. bossEntities is the map returned
 * by BossManager.getBossEntities when the class initializes, and both lookups scan it by
 * reference. The static damageCounter is read through getDamageMap and emptied by borrar.
 */
package dratanex.kinglybosses.Boss.BossEvents;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglybosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.util.config.BossRegistry;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class BossDamageListener implements Listener {
    public static HashMap<Player, Double> damageCounter = new HashMap<>();
    public static Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only melee hits count: for a projectile, the damager is the projectile rather than the
        // player.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            // Non-living targets (item frames, end crystals) can never be bosses
            if (!(event.getEntity() instanceof LivingEntity)) {
                return;
            }
            LivingEntity boss = getBoss((LivingEntity) event.getEntity());
            if(boss == null){
                return;
            }
            String currentBossName = getBossName(boss);
            if (currentBossName == null) {
                return;
            }

            if (event.getEntity() == boss) {
                // getDamage is the raw damage before armor and resistance, not getFinalDamage. For
                // example, health 100 and damage 30 give 70, and with max 200 the bar shows 0.35.
                double damage = event.getDamage();
                double currentHealth = boss.getHealth();
                double maxHealth = boss.getMaxHealth();
                double remainingHealth = Math.max(0, currentHealth - damage);

                // addPlayer still applies the distance and permission rules, so the attacker may
                // not be shown the bar.
                BossBarManager.addPlayer(currentBossName, player);
                BossBarManager.updateBossBar(currentBossName, remainingHealth, maxHealth);
                BossRegistry.editBoss(currentBossName, remainingHealth);
                // Keyed by Player, and totals grow across hits until cleared by borrar.
                damageCounter.put(player, damageCounter.getOrDefault(player, 0.0) + damage);
            }
        }
    }

    public static HashMap<Player, Double> getDamageMap() {
        return damageCounter;
    }

    private LivingEntity getBoss(LivingEntity entity) {
        for (LivingEntity boss : bossEntities.values()) {
            // Reference equality is used, so only the exact registered entity object matches.
            if (entity == boss) {
                return boss;
            }
        }
        return null;
    }

    private String getBossName(LivingEntity boss) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue() == boss) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static HashMap<Player, Double> borrar() {
        damageCounter.clear();
        // The returned map is the same, now empty, static map.
        return damageCounter;
    }
}
