package dratanex.kinglybosses.attacks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.boss.BossDamageListener;
import dratanex.kinglybosses.boss.BossLocationHelper;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.interactions.NearbyBoss;
import dratanex.kinglybosses.invoke.Invocke;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Runs the current boss's configured attacks, once per call.
 */
public class AttackM {

    public static void performRandomAttack() {
        // Obtener el nombre del jefe actual
        String bossName = BossManager.getActiveTimer();

        // Cargar la configuración de bosses
        FileConfiguration configs = KinglyBosses.configuration.getConfig();
        ConfigurationSection bossesSection = configs.getConfigurationSection("bosses." + bossName);

        // Obtener la lista de ataques del boss
        List<String> ataques = bossesSection.getStringList("attacks");

        // Generar un número aleatorio para decidir el ataque
        Random random = new Random();
        // One draw is shared by every attack, so attacks are not exclusive. With 0.3 drawn, every
        // listed attack whose probability is at least 0.3 runs, in list order.
        double randomNumber = random.nextDouble();  // Número aleatorio entre 0.0 y 1.0

        // Iterar sobre los ataques; se ejecutan todos los que entren en su probabilidad
        for (String attackName : ataques) {
            // Obtener la probabilidad del ataque desde la configuración
            double probability = KinglyBosses.getAttacks().getConfig().getDouble("attacks." + attackName + ".probability", 0.0);

            // Si el número aleatorio está dentro del rango de probabilidad del ataque, ejecutarlo
            if (randomNumber <= probability) {
                // Ejecutar el ataque correspondiente basado en el tipo
                String type = KinglyBosses.getAttacks().getConfig().getString("attacks." + attackName + ".type");
                // A physical attack returns at once, so attacks listed after it are skipped. Types
                // not listed here do nothing.
                switch (type) {
                    case "physical":
                        // Un ataque físico termina la selección de ataques
                        return;
                    case "magical":
                        magical(attackName);
                        break;
                    case "invoke":
                        invoke(attackName);
                        break;
                    case "enclose":
                        enclose(attackName);
                        break;
                }
            }
        }
    }

    private static void physical() {
        // Implementación del ataque físico (si es necesario)
    }

    /**
     * The "users" key picks the targets. T targets the three top damagers, D every player with
     * positive damage, and C hands the current boss to NearbyBoss.aplicarefecto.
     */
    private static void magical(String attackName) {
        FileConfiguration attacksConfig = KinglyBosses.attacks.getConfig();
        String type = KinglyBosses.attacks.getConfig().getString("attacks."+attackName+".users");
        HashMap<Player, Double> damageMap = BossDamageListener.getDamageMap();

        switch (type){
            case "T":
                // Obtener los tres jugadores con más daño
                Map<Player, Double> topPlayers = damageMap.entrySet()
                        .stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)  // Limitar a los 3 jugadores con más daño
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                // Sorting by damage in descending order and keeping three gives the top damagers.
                // With fewer than three entries, all are kept.
                if (!topPlayers.isEmpty()) {
                    for(Player player : topPlayers.keySet()){
                        aplicarEfectoDeVelocidad(player.getName(), attacksConfig.getInt("attacks."+attackName+".effect_id" ),attacksConfig.getInt("attacks."+attackName+".duration_ticks"), attacksConfig.getInt("attacks."+attackName+".amplifier"));
                    }
                }
                break;
            case "C":
                String currentBossName = BossManager.getActiveTimer();
                LivingEntity boss = BossManager.getBossByName(currentBossName);
                // NearbyBoss.aplicarefecto takes the amplifier before the duration, unlike
                // aplicarEfectoDeVelocidad.
                NearbyBoss.aplicarefecto(boss, KinglyBosses.attacks.getConfig().getInt("attacks."+attackName+".effect_id"),KinglyBosses.attacks.getConfig().getInt("attacks."+attackName+".amplifier"),
                        KinglyBosses.attacks.getConfig().getInt("attacks."+attackName+".duration_ticks"));
                break;
            case "D":
                for (Map.Entry<Player, Double> entry : damageMap.entrySet()) {
                    Player player = entry.getKey();
                    Double damage = entry.getValue();
                    if (damage > 0){
                        // Aplicar el efecto a cada jugador con daño
                        aplicarEfectoDeVelocidad(player.getName(), attacksConfig.getInt("attacks."+attackName+".effect_id" ),attacksConfig.getInt("attacks."+attackName+".duration_ticks"), attacksConfig.getInt("attacks."+attackName+".amplifier"));
                    }
                }

                break;
        }
    }

    /**
     * Calls Invocke.invocar "amount" times (twice when unset). Each pass re-reads the boss location
     * and is skipped when that location is null.
     */
    private static void invoke(String attackName) {
        System.out.println(attackName);
        int amount = KinglyBosses.attacks.getConfig().getInt("attacks."+ attackName + ".amount", 2);
        for (int i = 0; i < amount; i++) {
            // Aquí invocamos al mob usando las coordenadas del jefe
            Location bossLocationData = BossLocationHelper.getBossLocation(BossManager.getActiveTimer());

            if (bossLocationData != null) {
                World world = bossLocationData.getWorld();
                System.out.println(world);
                System.out.println(bossLocationData);
                double x = bossLocationData.getX();
                double y = bossLocationData.getY();
                double z = bossLocationData.getZ();

                Invocke.invocar(attackName, x, y, z, world);
            }
        }
    }

    /**
     * The "players" key picks who is caged. ALL-LOCK cages every player in the damage map,
     * TOP-LOCK every player with damage above zero, and NEARBY-LOCK hands the boss to NearbyBoss.
     */
    private static void enclose(String attackName) {
        String type = KinglyBosses.attacks.getConfig().getString("attacks."+attackName+".players");
        HashMap<Player, Double> damageMap = BossDamageListener.getDamageMap();
        if (type == null) return;

        switch (type){
            case "ALL-LOCK":
                // Obtener los tres jugadores con más daño
                Map<Player, Double> topPlayers = damageMap.entrySet()
                        .stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)  // Limitar a los 3 jugadores con más daño
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                // topPlayers is empty only when the damage map is empty, so this only skips an
                // empty map.
                if (!topPlayers.isEmpty()) {
                    // Encerrar a todos los jugadores del mapa de daño
                    for(Player player : damageMap.keySet()){
                        encerrarJugadorEnCapsula(player);
                    }
                }
                break;
            case "NEARBY-LOCK":
                String currentBossName = BossManager.getActiveTimer();
                LivingEntity boss = BossManager.getBossByName(currentBossName);
                NearbyBoss.encerrarJugadoresEnCapsula(boss);
                break;
            case "TOP-LOCK":
                for (Map.Entry<Player, Double> entry : damageMap.entrySet()) {
                    Player player = entry.getKey();
                    Double damage = entry.getValue();
                    if (damage > 0){
                        // Encerrar a cada jugador con daño
                        encerrarJugadorEnCapsula(player);
                    }
                }
        }
    }

    private static void aplicarEfectoDeVelocidad(String nombreJugador, int id, int duracionSegundos, int nivel) {
        // The effect is applied only if an online player's exact name equals the given string.
        Player jugador = Bukkit.getPlayerExact(nombreJugador);
        PotionEffectType effectType = PotionEffectType.getById(id);
        if (jugador != null) {
            // The duration is multiplied by 20, so 5 lasts 100 ticks. The amplifier is level minus
            // one, so level 1 gives amplifier 0.
            PotionEffect efectoVelocidad = new PotionEffect(effectType, duracionSegundos * 20, nivel - 1);
            jugador.addPotionEffect(efectoVelocidad);
        }
    }

    public static void encerrarJugadorEnCapsula(Player jugador) {
        // Llamar a la función en la clase correspondiente
        CapsulaManager.encerrarJugadorEnCapsula(jugador);
    }

}
