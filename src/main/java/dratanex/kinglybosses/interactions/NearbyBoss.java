package dratanex.kinglybosses.interactions;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Effects and temporary traps applied to players around a boss entity.
 */
public class NearbyBoss {
    /**
     * Duration is in seconds and level counts from 1; e.g. duracion 5, nivel 2 gives 100 ticks at
     * amplifier 1.
     */
    public static void aplicarEfectoAJugadoresCercanos(Entity bossEntity, PotionEffectType effectType, int duracion, int nivel) {
        double radio = 10.0; // Define el radio dentro del cual se aplicará el efecto
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(bossEntity, radio);

        for (Player jugador : jugadoresCercanos) {
            jugador.addPotionEffect(new PotionEffect(effectType, duracion * 20, nivel - 1));
        }
    }

    /**
     * Builds a 3x4x3 iron shell around each player within 5 blocks of the boss, then clears it 200
     * ticks later.
     */
    @SuppressWarnings("unused")
    public static void encerrarJugadoresEnCapsula(Entity bossEntity) {
        World world = bossEntity.getWorld();
        Location center = bossEntity.getLocation();
        double radio = 5.0;
        int size = 1;

        List<Player> nearbyPlayers = obtenerJugadoresCercanos(bossEntity, radio);
        List<Block> cage = new ArrayList<>();

        for (Player player : nearbyPlayers) {
            Location playerLocation = player.getLocation();
            // With size 1 each horizontal axis spans three blocks, the player's block plus one on
            // each side; y runs from the block under the feet up to the one over the head.
            int minX = playerLocation.getBlockX() - size;
            int maxX = playerLocation.getBlockX() + size;
            int minY = playerLocation.getBlockY() - 1; // Suelo
            int maxY = playerLocation.getBlockY() + 2; // Una estructura de 4 bloques de alto
            int minZ = playerLocation.getBlockZ() - size;
            int maxZ = playerLocation.getBlockZ() + size;

            // Only boundary positions that are air become iron, so existing blocks are kept and
            // the interior stays open.
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    for (int y = minY; y <= maxY; y++) {
                        Block block = world.getBlockAt(x, y, z);
                        // Encerrar a los jugadores en una estructura de 3x4x3
                        if ((x == minX || x == maxX || z == minZ || z == maxZ || y == minY || y == maxY) && block.getType() == Material.AIR) {
                            block.setType(Material.IRON_BLOCK); // Cambiar a bloques de hierro o cualquier otro material deseado
                            cage.add(block);
                        }
                    }
                }
            }
        }

        // Eliminar la estructura de hierro después de 10 segundos
        new BukkitRunnable() {
            @Override
            public void run() {
                // Only the blocks this cage turned to iron are cleared, where they were built.
                for (Block block : cage) {
                    if (block.getType() == Material.IRON_BLOCK) {
                        block.setType(Material.AIR);
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 20 * 10); // 10 segundos en ticks (20 ticks por segundo)
    }

    public static List<Player> obtenerJugadoresCercanos(Entity entidad, double radio) {
        List<Player> jugadoresCercanos = new ArrayList<>();
        // The radius is a half-extent on each axis, so the search is a box 2*radio wide rather
        // than a sphere; the boss itself is not returned.
        for (Entity e : entidad.getNearbyEntities(radio, radio, radio)) {
            if (e instanceof Player) {
                jugadoresCercanos.add((Player) e);
            }
        }
        return jugadoresCercanos;
    }
    /**
     * Resolves the effect from a numeric id; a null boss entity skips the effect entirely.
     */
    public static void aplicarefecto(Entity entidadBoss, int id, int duracion, int nivel) {
        PotionEffectType effectType = PotionEffectType.getById(id);

        if (entidadBoss != null) {
            aplicarEfectoAJugadoresCercanos(entidadBoss, effectType, duracion, nivel);
        }
    }
}
