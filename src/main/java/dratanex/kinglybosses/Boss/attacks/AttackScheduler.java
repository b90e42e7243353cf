/*
 * Drives the attack rounds on a timer. start schedules a repeating task every intervalSeconds*20
 * ticks, on the global region scheduler when the plugin runs on Folia and on the Bukkit scheduler
 * otherwise. Each run calls AttackM.performAttacksForAllBosses only while at least one boss id has
 * been added. The ids only switch the rounds on or off; which bosses attack comes from
 * BossManager. stop cancels whichever task type start stored.
 */
package dratanex.kinglybosses.Boss.attacks;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.HashSet;
import java.util.Set;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class AttackScheduler {
    private final Plugin plugin;
    private final int intervalTicks;
    private final Set<String> activeBosses;
    /**
     * Holds either a Folia ScheduledTask or a BukkitTask, so it is typed as Object and checked
     * with instanceof in stop; null until start runs.
     */
    private Object task;

    public AttackScheduler(Plugin plugin, int intervalSeconds) {
        this.plugin = plugin;
        // Converted to ticks at 20 per second: 10 seconds gives 200.
        this.intervalTicks = intervalSeconds * 20;
        this.activeBosses = new HashSet<>();
    }

    public void addBoss(String bossId) {
        activeBosses.add(bossId);
    }

    public void removeBoss(String bossId) {
        activeBosses.remove(bossId);
    }

    public boolean hasActiveBosses() {
        return !activeBosses.isEmpty();
    }

    public void start() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% AttackScheduler: Timer started."));
        if (KinglyBosses.isFolia) {
            task = Bukkit.getGlobalRegionScheduler().runAtFixedRate(plugin, scheduledTask -> {
                if (hasActiveBosses()) {
                    AttackM.performAttacksForAllBosses();
                }
            }, 0L, intervalTicks);
        } else {
            task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                if (hasActiveBosses()) {
                    AttackM.performAttacksForAllBosses();
                }
            }, 0L, intervalTicks);
        }
    }

    public void stop() {
        // Before start, task is null and neither check matches, so stop does nothing.
        if (KinglyBosses.isFolia && task instanceof ScheduledTask) {
            ((ScheduledTask) task).cancel();
        } else if (task instanceof BukkitTask) {
            ((BukkitTask) task).cancel();
        }
    }

}
