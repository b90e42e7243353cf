/*
 * Clears summoned mobs from the shared registry when they die. onBossDeath scans the map for an
 * entry holding the dead entity itself, and on a match sets the dropped experience to 0 and
 * removes that entry.
 */
package dratanex.kinglybosses.Boss.attacks.invoke;

import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class InvockeDeath implements Listener {


    /**
     * The same map object as Invocke.bossEntities, so removals here change that registry.
     */
    public static Map<String, LivingEntity> bossEntities = Invocke.bossEntities;


    String currentBossName;



    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        try {
            currentBossName = getBossName(event.getEntity());
            if (currentBossName == null) {
                return;
            }

            LivingEntity boss = bossEntities.get(currentBossName);

            if (boss != null && event.getEntity() == boss) {
                event.setDroppedExp(0);
                bossEntities.remove(currentBossName);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Compares by reference and returns the first matching key, or null.
     */
    private String getBossName(LivingEntity boss) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue() == boss) {
                return entry.getKey();
            }
        }
        return null;
    }
}
