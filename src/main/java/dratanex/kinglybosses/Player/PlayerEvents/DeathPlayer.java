/*
 * On each player death, checks whether the last damage came from a living entity that is a tracked
 * boss. If it did, it sends a death message to every online player. The boss's map key replaces
 * %boss% and the player's name replaces %player%.
 */
package dratanex.kinglybosses.Player.PlayerEvents;

import java.util.Map;

import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathPlayer implements Listener {

    /**
     * Read once when the class loads and then shared by every instance of this listener.
     */
    private static final Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // getKiller returns null when no living entity dealt the last hit. Since equals(null) is
        // false, getBoss then returns null and the handler stops.
        LivingEntity boss = getBoss(getKiller(player));
        if (boss == null) return;

        String bossName = getBossName(boss);
        if (bossName == null) return;

        // The built-in text is used only when messages.playerDiedMessage is missing from the
        // messages config.
        String deathMessage = KinglyBosses.messages.getConfig().getString("messages.playerDiedMessage", "&c%player% fue asesinado por %boss%!");
        deathMessage = deathMessage.replace("%boss%", bossName).replace("%player%", player.getName());
        // The lambda below needs an effectively final variable, and deathMessage was reassigned.
        String finalDeathMessage = deathMessage;
        Bukkit.getOnlinePlayers().forEach(onlinePlayer -> onlinePlayer.sendMessage(ChatUtil.chat(finalDeathMessage)));
    }

    private LivingEntity getKiller(Player player) {
        // Only the last damage cause counts, so a death from fire or falling after a boss hit
        // finds no killer.
        if (player.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
            if (damageEvent.getDamager() instanceof LivingEntity) {
                return (LivingEntity) damageEvent.getDamager();
            }
        }
        return null;
    }

    private LivingEntity getBoss(LivingEntity entity) {
        return bossEntities.values().stream()
                .filter(boss -> boss.equals(entity))
                .findFirst()
                .orElse(null);
    }

    /**
     * Reverse lookup from entity to map key. If one entity sits under several keys, the first in
     * the map's iteration order wins.
     */
    private String getBossName(LivingEntity boss) {
        return bossEntities.entrySet().stream()
                .filter(entry -> entry.getValue().equals(boss))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }
}
