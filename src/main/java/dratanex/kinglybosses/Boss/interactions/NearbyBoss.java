/*
 * Static helpers that act on players near a boss entity. Every search goes through
 * obtenerJugadoresCercanos, with a radius of 10 except in the capsule attack, which uses 5.
 * Callers then apply potion effects, pick a random or the nearest player, or build a capsule
 * around each player through generarCapsula.
 */
package dratanex.kinglybosses.Boss.interactions;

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

    public static void aplicarEfectoAJugadoresCercanos(Entity bossEntity, PotionEffectType effectType, int duracion, int nivel) {
        double radio = 10.0; 
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(bossEntity, radio);
        for (Player jugador : jugadoresCercanos) {
            // duracion is in seconds and nivel counts from 1: duracion 5 and nivel 2 give 100
            // ticks at amplifier 1.
            jugador.addPotionEffect(new PotionEffect(effectType, duracion * 20, nivel - 1)); 
        }
    }
    public static List<Player> getNearbyPlayers(Entity boss) {
    	double radio = 10.0; 
        return obtenerJugadoresCercanos(boss, radio);
    }
    public static Player getRandomPlayer(Entity boss) {
        double radio = 10.0;
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(boss, radio);

        if (!jugadoresCercanos.isEmpty()) {
            // Math.random is below 1, so with 3 players the index is 0 to 2; a value of 0.7 gives
            // 2.
            int randomIndex = (int) (Math.random() * jugadoresCercanos.size());
            return jugadoresCercanos.get(randomIndex);
        }
        return null;
    }

    /**
     * Players within 5 blocks each get a capsule. After 200 ticks, the iron blocks that the
     * capsules placed are cleared, where they were placed.
     */
    public static void encerrarJugadoresEnCapsula(Entity bossEntity, String attackName) {
        double radio = 5.0; 
        List<Player> nearbyPlayers = obtenerJugadoresCercanos(bossEntity, radio);
        List<Location> cage = new ArrayList<>();
        for (Player player : nearbyPlayers) {
        	// addAll copies the locations into cage, so they survive when generarCapsula's own
        	// removal task clears its list.
        	cage.addAll(generarCapsula.generarCapsula(player, attackName));
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                // Only capsule blocks that are still iron are removed, so capsule blocks of
                // other materials stay.
                for (Location location : cage) {
                    if (location.getBlock().getType() == Material.IRON_BLOCK) {
                        location.getBlock().setType(Material.AIR);
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 200);
    }
    public static List<Player> obtenerJugadoresCercanos(Entity entidad, double radio) {
        List<Player> jugadoresCercanos = new ArrayList<>();
        // The radius is a half-size per axis, so the search covers a box: an offset of 10 on every
        // axis still counts at radius 10, though it is about 17.3 blocks away. Bukkit leaves the
        // entity itself out.
        for (Entity e : entidad.getNearbyEntities(radio, radio, radio)) {
            if (e instanceof Player) {
                jugadoresCercanos.add((Player) e);
            }
        }
        return jugadoresCercanos;
    }
    public static Player getNearestPlayer(Entity boss) {
        double radio = 10.0;
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(boss, radio);
        Player nearestPlayer = null;
        // Starting at the largest double makes the first player the initial pick; with no players,
        // null is returned.
        double minDistance = Double.MAX_VALUE;
        for (Player jugador : jugadoresCercanos) {
            double distancia = boss.getLocation().distance(jugador.getLocation());
            if (distancia < minDistance) {
                minDistance = distancia;
                nearestPlayer = jugador;
                }
            }
            return nearestPlayer;
        }

    public static void aplicarefecto(Entity entidadBoss, int id, int duracion, int nivel) {
    		// Resolves the numeric id with Bukkit's deprecated id lookup, then delegates to the
    		// radius-10 effect helper.
    		PotionEffectType effectType = PotionEffectType.getById(id); 
            if (entidadBoss != null) {
                aplicarEfectoAJugadoresCercanos(entidadBoss, effectType, duracion, nivel);
            }
    }
}
