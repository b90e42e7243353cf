/*
 * Records player hits on the current boss. For each direct hit it finds the active boss through
 * BossManager and shows that boss's BossBard bar to the attacker. It then lowers the bar and adds
 * the hit to a per-player total, which BossDeathListener later ranks and clears through borrar().
 */
package dratanex.kinglybosses.boss;

import java.util.HashMap;

import dratanex.kinglybosses.Boss.BossManager;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class BossDamageListener implements Listener {
    public static HashMap<Player, Double> damageCounter = new HashMap<>();

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // For projectile hits Bukkit reports the projectile as the damager, so only hits dealt by
        // the player entity itself count.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            String currentBossName = BossManager.getActiveTimer(); // Obtiene el nombre del jefe actual
            LivingEntity boss = BossManager.getBossByName(currentBossName); // Obtiene el jefe usando el nombre

            if (currentBossName == null || boss == null) {
                return; // Salir si no hay un jefe actual o si boss es null
            }

            if (event.getEntity() == boss) {
                double damage = event.getDamage();
                // Health is read before this hit lands and is truncated. For example, 15.7 health
                // hit for 20 gives 0 remaining, so the attacker is taken off the bar right after
                // being added.
                int currentHealth = (int) boss.getHealth();
                double remainingHealth = Math.max(0, currentHealth - damage);

                BossBard.addPlayer(currentBossName, player);
                // The bar receives damage truncated to an int (7.9 becomes 7), while the damage
                // map keeps the full double from getDamage(), the raw amount before armour
                // reductions.
                BossBard.decreaseHealth(currentBossName, (int) damage);

                if (remainingHealth <= 0) {
                    BossBard.removePlayer(currentBossName, player);
                }

                damageCounter.put(player, damageCounter.getOrDefault(player, 0.0) + damage);
            }
        }
    }



    /**
     * Returns the live static map itself, so changes made through it affect the totals used at
     * boss death.
     */
    public static HashMap<Player, Double>getDamageMap(){

        return damageCounter;
    }

    public static HashMap<Player, Double> borrar(){

        damageCounter.clear();

        return damageCounter;
    }


}
