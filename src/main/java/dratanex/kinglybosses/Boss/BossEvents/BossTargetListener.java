/*
 * Watches target-selection events. It checks whether the targeting entity is a value in
 * BossManager's boss map and, when such a boss targets a player, fills the bossAggroChange
 * template with the boss's configured display name and the player's name before broadcasting it.
 * Non-living entities, unregistered entities and non-player or null targets send nothing.
 */
package dratanex.kinglybosses.Boss.BossEvents;

import java.util.Map;

import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

/**
 * Announces to the whole server when a boss registered in BossManager targets a player.
 */
public class BossTargetListener implements Listener {

    /**
     * Captured once per listener instance when it is constructed.
     */
    private Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

    /**
     * Matches with equals() rather than identity; returns the first matching boss name, or null.
     */
    private String getBossName(LivingEntity boss) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue().equals(boss)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @EventHandler
    public void onEntityTarget(EntityTargetLivingEntityEvent event) {
        Entity entity = event.getEntity();
        // This can be null when a mob drops its target; the instanceof Player check below is then
        // false, so no message is sent.
        LivingEntity target = event.getTarget();

        if (entity instanceof LivingEntity) {
            LivingEntity livingEntity = (LivingEntity) entity;
            String currentBossName = getBossName(livingEntity);

            if (currentBossName != null && target instanceof Player) {
                Player player = (Player) target;
                String playerName = player.getName();
                // {bossname} comes from bosses.<name>.display-name, not the registry key;
                // {playername} is the player's plain name.
                String message = KinglyBosses.messages.getConfig().getString("messages.bossAggroChange")
                        .replace("{bossname}", KinglyBosses.configuration.getConfig().getString("bosses." +  currentBossName + ".display-name" ))
                        .replace("{playername}", playerName);

                Bukkit.broadcastMessage(ChatUtil.chat(message));
            }
        }
    }
}
