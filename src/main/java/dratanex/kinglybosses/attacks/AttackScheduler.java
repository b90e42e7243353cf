package dratanex.kinglybosses.attacks;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AttackScheduler {

    private final Plugin plugin;
    private final int intervalTicks;  // Intervalo entre ejecuciones de ataques en ticks
    /**
     * Static, so it is shared by every scheduler, and each constructor call resets it to false.
     */
    private static boolean bossActive;

    // Constructor que recibe el plugin y el intervalo en segundos
    public AttackScheduler(Plugin plugin, int intervalSeconds) {
        this.plugin = plugin;
        // 3 seconds gives 60 ticks.
        this.intervalTicks = intervalSeconds * 20;  // 1 segundo = 20 ticks
        this.bossActive = false;  // Estado inicial: el boss no está activo
    }

    public static void setBossActive(boolean active){
        AttackScheduler.bossActive = active;
    }

    // Método para iniciar el programador de ataques
    public void start() {
        // The task first runs with no delay and keeps running while the boss is inactive, skipping
        // only the attack.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (bossActive) {
                    // Si el boss está activo, realizar un ataque aleatorio
                    AttackM.performRandomAttack();
                }
            }
        }.runTaskTimer(plugin, 0, intervalTicks);  // Ejecuta el ataque periódicamente
    }
}
