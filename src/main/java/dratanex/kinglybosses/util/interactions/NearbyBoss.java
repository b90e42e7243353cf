package dratanex.kinglybosses.util.interactions;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglybosses.Boss.attacks.Attacks.generarCapsula;
import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class NearbyBoss {

    /**
     * duracion is in seconds and nivel is 1-based. For example, duracion 5 and nivel 2 give 100
     * ticks at amplifier 1.
     */
    public static void aplicarEfectoAJugadoresCercanos(Entity bossEntity, PotionEffectType effectType, int duracion, int nivel) {
        // getNearbyEntities treats this as half-sizes, so the search covers a 20×20×20 box, not a
        // sphere.
        double radio = 10; // Radio de búsqueda de jugadores alrededor del boss

        // Obtener todos los jugadores cercanos al boss
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(bossEntity, radio);

        // Aplicar el efecto a cada jugador cercano
        for (Player jugador : jugadoresCercanos) {
            jugador.addPotionEffect(new PotionEffect(effectType, duracion * 20, nivel - 1)); // Duración en ticks (20 ticks = 1 segundo)
        }
    }

    /**
     * Cages every player within a 10×10×10 box around the boss, then clears the cages' iron 200
     * ticks (10 seconds) later.
     */
    public static void encerrarJugadoresEnCapsula(Entity bossEntity, String attackName) {

        double radio = 5; // Radio de búsqueda de jugadores alrededor del boss


        // Obtener todos los jugadores cercanos al boss
        List<Player> nearbyPlayers = obtenerJugadoresCercanos(bossEntity, radio);
        List<Location> capsula = new ArrayList<>();

        // Crear cápsula derredor de cada jugador
        for (Player player : nearbyPlayers) {
            capsula.addAll(generarCapsula.generarCapsula(player, attackName));
        }

        // Borrar bloques de la cápsula después de 10 segundos
        new BukkitRunnable() {
            @Override
            public void run() {
                // Destruir la cápsula
                // Only the blocks the capsules placed, where they were placed
                for (Location location : capsula) {
                    // Verifica si el bloque es un bloque de hierro (block_iron)
                    if (location.getBlock().getType() == Material.IRON_BLOCK) {
                        location.getBlock().setType(Material.AIR);
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 200); // 10 segundos en ticks (20 ticks = 1 segundo)
    }

    /**
     * The given entity is excluded by getNearbyEntities. The list is new on each call and empty
     * when no player is near.
     */
    public static List<Player> obtenerJugadoresCercanos(Entity entidad, double radio) {
        List<Player> jugadoresCercanos = new ArrayList<>();

        // Obtener todas las entidades cercanas a la entidad especificada
        for (Entity e : entidad.getNearbyEntities(radio, radio, radio)) {
            // Verificar si la entidad es un jugador
            if (e instanceof Player) {
                jugadoresCercanos.add((Player) e);
            }
        }
        return jugadoresCercanos;
    }

    public static void aplicarefecto(Entity entidadBoss,int id,int duracion, int nivel){

        PotionEffectType effectType = PotionEffectType.getById(id); // Obtener el tipo de efecto a partir de su id

        // A null boss applies nothing.
        if (entidadBoss != null) {
            // Aplicar el efecto a los jugadores cercanos al boss
            aplicarEfectoAJugadoresCercanos(entidadBoss, effectType, duracion, nivel);

        }
    }

}
