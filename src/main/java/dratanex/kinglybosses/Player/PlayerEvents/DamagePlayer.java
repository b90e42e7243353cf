/*
 * Listens for damage dealt to players and acts only when the attacker is one of the bosses held in
 * BossManager's map. A player flagged SpectatorMode in the users config has the damage cancelled,
 * and the boss is turned toward someone else. For other players, the boss is retargeted only if
 * another handler has already cancelled the event.
 */
package dratanex.kinglybosses.Player.PlayerEvents;

import java.util.Map;

import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class DamagePlayer implements Listener {

    private final Map<String, LivingEntity> bossEntities;

    public DamagePlayer() {
        // Keeps the map reference from BossManager, so each event checks the bosses held in that
        // map at that moment.
        bossEntities = BossManager.getBossEntities();
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();

        if (!(event.getDamager() instanceof LivingEntity)) {
            return;
        }

        LivingEntity damager = (LivingEntity) event.getDamager();
        LivingEntity boss = getBoss(damager);
        if (boss == null) return;

        // The flag is looked up under "Users.<player name>.SpectatorMode". A player with no entry
        // counts as not a spectator.
        boolean isSpectator = KinglyBosses.users.getConfig().getBoolean("Users." + player.getName() + ".SpectatorMode", false);

        // Spectators never take damage from a boss, which turns to another player.
        if (isSpectator) {
            event.setCancelled(true);
            changeBossTarget(boss, player);
            return;
        }

        // A cancellation set by another listener also moves the boss off this player.
        if (event.isCancelled()) {
            changeBossTarget(boss, player);
        }
    }

    /**
     * Scans the map's values with equals and returns null when the attacker is not a tracked boss.
     */
    private LivingEntity getBoss(LivingEntity entity) {
        return bossEntities.values().stream()
                .filter(boss -> boss.equals(entity))
                .findFirst()
                .orElse(null);
    }

    /**
     * Picks the first valid, living player in the boss's world who is not the current target.
     * Bosses that are not Monsters, and worlds with no such player, keep their target.
     */
    private void changeBossTarget(LivingEntity boss, Player currentTarget) {
        if (boss instanceof Monster) {
            Monster monster = (Monster) boss;
            for (Player onlinePlayer : boss.getWorld().getPlayers()) {
                if (!onlinePlayer.equals(currentTarget) && onlinePlayer.isValid() && !onlinePlayer.isDead()) {
                    monster.setTarget(onlinePlayer);
                    break;
                }
            }
        }
    }
}
