/*
 * Shows one shared red boss bar to every online player who has line of sight to the given boss,
 * then hides it from everyone after 1200 ticks. While it is showing, calls do nothing, so players
 * who only gain sight later are not added until the bar has been cleared.
 */
package dratanex.kinglybosses.boss;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BossBarManager {

    private final Plugin plugin;
    private final BossBar bossBar;
    private boolean showing;

    public BossBarManager(Plugin plugin) {
        this.plugin = plugin;
        this.bossBar = Bukkit.createBossBar("Jefe", BarColor.RED, BarStyle.SOLID);
        this.showing = false;
    }

    
    public void showBossBarToDamagers(LivingEntity boss) {
        if (!showing) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.hasLineOfSight(boss)) {
                    bossBar.addPlayer(player);
                }
            }
            showing = true;
            
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                bossBar.removeAll();
                showing = false;
            }, 1200); // 1200 = 60 seconds
        }
    }
}
