package dratanex.kinglybosses.util.config;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglybosses.Boss.Boss.BossSpawn;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * timers maps each name to its end time in epoch milliseconds. tasks holds a ScheduledTask on
 * Folia and a BukkitTask otherwise. timers is static and the constructor replaces it, so a new
 * Timer drops every end time recorded before. The static lookups read whichever map was assigned
 * last.
 */
public class Timer {
    private final JavaPlugin plugin;
    private static Map<String, Long> timers;  // Mapa para almacenar tiempos fin de cada temporizador
    private final Map<String, Object> tasks;  // Mapa para almacenar las tareas programadas
    private final boolean isFolia;

    public Timer(JavaPlugin plugin, boolean isFolia) {
        this.plugin = plugin;
        this.isFolia = isFolia;
        this.timers = new HashMap<>();
        this.tasks = new HashMap<>();
    }

    /**
     * Inicia un nuevo temporizador con un nombre y una acción personalizada al finalizar.
     *
     * @param timerName El identificador del temporizador.
     * @param seconds   La duración del temporizador en segundos.
     * @param action    La acción a ejecutar cuando el temporizador finalice.
     */
    public void startTimer(String timerName, int seconds, Runnable action) {
        // A name that is already running is refused, not restarted.
        if (!timers.containsKey(timerName)) {
            // With 90 seconds, the end is now + 90000 ms and the delay is 1800 ticks.
            long endTime = System.currentTimeMillis() + seconds * 1000L;

            if (isFolia) {
                // Programación en Folia
                Object task = Bukkit.getGlobalRegionScheduler().runDelayed(plugin, (scheduledTask) -> {
                    // The action runs before the entries are removed, so the timer still counts as
                    // running while the action executes.
                    action.run();  // Ejecuta la acción personalizada
                    Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' ha terminado!");
                    timers.remove(timerName);
                    tasks.remove(timerName);
                }, seconds * 20L);  // Convierte segundos a ticks (1 segundo = 20 ticks)

                // Stored by name so stopTimer can cancel the task before it fires.
                tasks.put(timerName, task);
            } else {
                // Programación usando BukkitScheduler para Paper/Spigot
                BukkitTask task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        action.run();  // Ejecuta la acción personalizada
                        Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' ha terminado!");
                        timers.remove(timerName);
                        tasks.remove(timerName);
                    }
                }.runTaskLater(plugin, seconds * 20L);  // Convierte segundos a ticks

                tasks.put(timerName, task);
            }

            timers.put(timerName, endTime);  // Registrar el tiempo de finalización
            Bukkit.getServer().getConsoleSender().sendMessage("Temporizador '" + timerName + "' iniciado por " + seconds + " segundos.");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' ya está en funcionamiento!");
        }
    }
    /**
     * Uses the configured interval in seconds. When it fires, it records the active timer and
     * summons the boss of that name.
     */
    public void reactivateTimer(String timerName) {
        int time = getRespawnTime(timerName);

        // getRespawnTime returns -1 for an unknown boss or a missing interval, and no timer is
        // started then.
        if (time <= 0) {
            Bukkit.getServer().getConsoleSender().sendMessage("¡No se pudo reactivar el temporizador '" + timerName + "'! Intervalo no válido.");
            return;
        }
        startTimer(timerName, time, () -> {
            BossManager.activeTimer = timerName;
            BossSpawn.summonBoss(timerName);
            BossManager.type = "boss";
        });
    }


    /**
     * Inicia un temporizador existente si ya ha sido creado previamente.
     *
     * @param timerName El nombre del temporizador a iniciar.
     */
    public void startExistingTimer(String timerName) {
        if (timers.containsKey(timerName)) {
            long timeRemaining = getTimeRemaining(timerName);
            Runnable action = () -> Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' ha terminado!");

            startTimer(timerName, (int) timeRemaining, action);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' no existe!");
        }
    }

    /**
     * Detiene y elimina un temporizador existente.
     *
     * @param timerName El nombre del temporizador a detener.
     */
    public void stopTimer(String timerName) {
        // Stopping any timer clears BossManager.activeTimer and type, whichever timer they refer
        // to.
        if (timers.containsKey(timerName)) {
            // Detener la tarea correspondiente si existe
            if (tasks.containsKey(timerName)) {
                Object task = tasks.get(timerName);
                // The isFolia flag and the runtime type together choose which cancel call applies.
                if (isFolia && task instanceof ScheduledTask) {
                    ((ScheduledTask) task).cancel();  // Cancelar la tarea de Folia
                } else if (task instanceof BukkitTask) {
                    ((BukkitTask) task).cancel();  // Cancelar la tarea de BukkitScheduler
                }
                tasks.remove(timerName);
            }
            timers.remove(timerName);  // Remover el temporizador del mapa
            BossManager.activeTimer = null;
            BossManager.type = "";
            Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' ha sido detenido!");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' no está en funcionamiento!");
        }
    }

    /**
     * Obtiene el tiempo restante de un temporizador específico.
     *
     * @param timerName El nombre del temporizador.
     * @return El tiempo restante en segundos.
     */
    public long getTimeRemaining(String timerName) {
        if (timers.containsKey(timerName)) {
            long endTime = timers.get(timerName);
            long currentTime = System.currentTimeMillis();
            // Integer division truncates: 2999 ms left reports 2 seconds. End times already passed
            // report 0.
            return Math.max(0, (endTime - currentTime) / 1000);  // Retorna el tiempo restante en segundos
        }
        return 0;  // Si el temporizador no existe, devolver 0
    }

    /**
     * Returns the name with the latest end time. With no timers it returns a message string
     * instead of null.
     */
    public static String getMostRecentTimerName() {
        long currentTime = System.currentTimeMillis();
        String recentTimerName = null;
        long maxTimeRemaining = Long.MIN_VALUE;

        // Recorrer todos los temporizadores para encontrar el que tiene el máximo tiempo restante
        for (Map.Entry<String, Long> entry : timers.entrySet()) {
            long timeRemaining = entry.getValue() - currentTime;
            if (timeRemaining > maxTimeRemaining) {
                maxTimeRemaining = timeRemaining;
                recentTimerName = entry.getKey();
            }
        }

        if (recentTimerName != null) {
            return recentTimerName;  // Devolver el nombre del temporizador más reciente
        } else {
            return "No hay temporizadores en funcionamiento.";
        }
    }

    /**
     * Obtiene el nombre del temporizador más reciente (el que tiene más tiempo restante).
     *
     * @return El nombre y los segundos restantes del temporizador más reciente en formato "nombre:dato".
     */
    public static String getMostRecentTimer() {
        long currentTime = System.currentTimeMillis(); // Obtener el tiempo actual
        String recentTimerName = null;
        long maxTimeRemaining = Long.MIN_VALUE;

        // Recorrer todos los temporizadores para encontrar el que tiene el máximo tiempo restante
        for (Map.Entry<String, Long> entry : timers.entrySet()) {
            long timeRemaining = entry.getValue() - currentTime; // Tiempo restante en ms
            if (timeRemaining > maxTimeRemaining) {
                maxTimeRemaining = timeRemaining;
                recentTimerName = entry.getKey();
            }
        }

        // Si se encontró un temporizador, devolver el nombre y el tiempo restante en segundos
        if (recentTimerName != null) {
            long remainingSeconds = maxTimeRemaining / 1000; // Convertir a segundos
            return recentTimerName + ":" + remainingSeconds; // Formato "nombre:dato"
        } else {
            return "No hay temporizadores en funcionamiento.";
        }
    }


    /**
     * Muestra el tiempo restante de un temporizador específico en el log de la consola.
     *
     * @param timerName El nombre del temporizador a mostrar.
     */
    public void displayTimeRemaining(String timerName) {
        if (timers.containsKey(timerName)) {
            long timeRemaining = getTimeRemaining(timerName);
            Bukkit.getServer().getConsoleSender().sendMessage("Tiempo restante para '" + timerName + "': " + timeRemaining + " segundos.");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage("¡El temporizador '" + timerName + "' no existe!");
        }
    }

    /**
     * Muestra el tiempo restante de todos los temporizadores activos en el log de la consola.
     */
    public void displayAllTimers() {
        if (timers.isEmpty()) {
            Bukkit.getServer().getConsoleSender().sendMessage("No hay temporizadores en funcionamiento.");
        } else {
            timers.forEach((name, endTime) -> {
                long timeRemaining = getTimeRemaining(name);
                Bukkit.getServer().getConsoleSender().sendMessage("Temporizador '" + name + "' tiene " + timeRemaining + " segundos restantes.");
            });
        }
    }

    /**
     * Muestra en la consola el temporizador más cercano a finalizar cada segundo.
     */
    public void displaySoonestTimer() {
        // Repeats every 20 ticks (one second), starting now. The task isn't put in tasks, so
        // stopTimer doesn't cancel it, and each call starts one more.
        if (timers.isEmpty()) {
            Bukkit.getServer().getConsoleSender().sendMessage("No hay temporizadores en funcionamiento.");
            return;
        }

        // The map is read fresh each run. Once it empties, this prints "No hay temporizadores
        // activos." every second.
        Runnable displayTask = () -> {
            long currentTime = System.currentTimeMillis();
            String soonestTimerName = null;
            long minTimeRemaining = Long.MAX_VALUE;

            // Buscar el temporizador con el menor tiempo restante
            for (Map.Entry<String, Long> entry : timers.entrySet()) {
                long timeRemaining = entry.getValue() - currentTime;
                if (timeRemaining < minTimeRemaining) {
                    minTimeRemaining = timeRemaining;
                    soonestTimerName = entry.getKey();
                }
            }

            if (soonestTimerName != null) {
                Bukkit.getServer().getConsoleSender().sendMessage("El temporizador más cercano a terminar es '" + soonestTimerName + "' con " + (minTimeRemaining / 1000) + " segundos restantes.");
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage("No hay temporizadores activos.");
            }
        };

        // Utilizar Folia's Global Scheduler si isFolia es true
        if (isFolia) {
            Bukkit.getGlobalRegionScheduler().runAtFixedRate(plugin, (task) -> displayTask.run(), 0, 20);
        } else {
            // Usar BukkitRunnable normal para Paper/Spigot
            new BukkitRunnable() {
                @Override
                public void run() {
                    displayTask.run();
                }
            }.runTaskTimer(plugin, 0, 20);
        }
    }


    /**
     * The lookup path depends on the global BossManager.type. "boss" reads
     * bosses.<id>.respawnInterval, and any other value reads
     * groups.<id>.boss_options.spawnInterval.
     */
    public static int getRespawnTime(String timerName) {
        // The id always comes from the "bosses" section, even when the group path is used
        // afterwards.
        String bossId = getBossIdByName(timerName);
        if (bossId == null) {
            Bukkit.getServer().getConsoleSender().sendMessage("No se encontró el Boss con el nombre '" + timerName + "'.");
            return -1;
        }
        String path = BossManager.type.equals("boss") ?
                "bosses." + bossId + ".respawnInterval" :
                "groups." + bossId + ".boss_options.spawnInterval";

        if (KinglyBosses.configuration.getConfig().contains(path)) {
            return KinglyBosses.configuration.getConfig().getInt(path); // Devuelve el tiempo en segundos
        }

        Bukkit.getServer().getConsoleSender().sendMessage("No se encontró el intervalo de respawn para '" + timerName + "'.");
        return -1;
    }
    public static String getBossIdByName(String timerName) {
        // Needs a "bosses" section, since getConfigurationSection returns null without one.
        // Matches the boss-id value ignoring case and returns the section key.
        for (String key : KinglyBosses.configuration.getConfig().getConfigurationSection("bosses").getKeys(false)) {
            String name = KinglyBosses.configuration.getConfig().getString("bosses." + key + ".boss-id");
            if (name != null && name.equalsIgnoreCase(timerName)) {
                return key; // Retorna el ID del boss
            }
        }
        return null; // Si no se encuentra, retorna null
    }
}
