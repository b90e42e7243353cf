/*
 * Cancels the death event of any entity registered in the boss map that Invocke fills on spawn;
 * any exception is only printed to standard error.
 */
package dratanex.kinglybosses.Boss.invoke;

import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class InvockeDeath implements Listener {

    /**
     * Same map instance as Invocke.bossEntities, so bosses registered there at spawn are seen
     * here.
     */
    public static Map<String, LivingEntity> bossEntities = Invocke.bossEntities;
    String currentBossName;
    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        try {
            currentBossName = getBossName(event.getEntity());
            if (currentBossName == null)
                return;

            LivingEntity boss = bossEntities.get(currentBossName);
            if (boss != null && event.getEntity() == boss) {
                event.setCancelled(true);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }



    /**
     * Linear scan comparing by reference, so only the exact spawned entity matches; anything else
     * gets null.
     */
    private String getBossName(LivingEntity boss) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue() == boss) {
                return entry.getKey();
            }
        }
        return null; // Devolver null si el boss no se encuentra en el mapa
    }
}
