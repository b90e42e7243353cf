package dratanex.kinglybosses.Boss.attacks;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CapsulaManager {
    /**
     * The capsule spans x from -1 to +1 (3 blocks), z from -2 to +2 (5 blocks), and y from the
     * player's feet to 3 above (4 layers), all relative to the player's block.
     */
    public static void encerrarJugadorEnCapsula(Player jugador) {
        Location ubicacionJugador = jugador.getLocation();

        // Obtener el mundo
        World mundo = ubicacionJugador.getWorld();

        // Definir el tamaño de la cápsula
        int ancho = 2;
        int largo = 4;
        int altura = 2;
        List<Material> antes = new ArrayList<>(); // Lo que había en cada bloque, en el orden del recorrido

        // Crecer la cápsula en todas las direcciones manteniendo al jugador en el centro
        for (int x = ubicacionJugador.getBlockX() - ancho / 2; x <= ubicacionJugador.getBlockX() + ancho / 2; x++) {
            for (int z = ubicacionJugador.getBlockZ() - largo / 2; z <= ubicacionJugador.getBlockZ() + largo / 2; z++) {
                // Iron block layers go at the feet level and at y + 3, and iron bars fill the
                // outer ring in between.
                for (int y = ubicacionJugador.getBlockY(); y <= ubicacionJugador.getBlockY() + altura + 1; y++) {
                    Block bloque = mundo.getBlockAt(x, y, z);
                    antes.add(bloque.getType());

                    // Construir las paredes y el techo de la cápsula con barrotes
                    if (y == ubicacionJugador.getBlockY() || y == ubicacionJugador.getBlockY() + altura + 1) {
                        // Techo y base con bloques de hierro
                        bloque.setType(Material.IRON_BLOCK);
                    } else if (x == ubicacionJugador.getBlockX() - ancho / 2 || x == ubicacionJugador.getBlockX() + ancho / 2 || z == ubicacionJugador.getBlockZ() - largo / 2 || z == ubicacionJugador.getBlockZ() + largo / 2) {
                        // Paredes con barrotes
                        bloque.setType(Material.IRON_BARS);
                    } else if (bloque.getType() == Material.AIR && bloque.getRelative(0, 1, 0).getType() == Material.AIR && (x != ubicacionJugador.getBlockX() || z != ubicacionJugador.getBlockZ())) {
                        // Colocar bloques de hierro dentro de la cápsula, fuera de la columna del jugador
                        bloque.setType(Material.IRON_BLOCK);
                    }
                }
            }
        }

        // Establecer un pequeño bloque de lava a 1 bloque de altura sobre el jugador
        Block lavaBlock = mundo.getBlockAt(ubicacionJugador.getBlockX(), ubicacionJugador.getBlockY() + 1, ubicacionJugador.getBlockZ());
        // Lava only goes in if the player's head cell is still air; the fill above leaves it.
        if (lavaBlock.getType() == Material.AIR) {
            lavaBlock.setType(Material.LAVA);
        }

        // Programar una tarea para eliminar la cápsula después de 2000 ticks
        new BukkitRunnable() {
            public void run() {
                // Eliminar la cápsula
                for (int x = ubicacionJugador.getBlockX() - ancho / 2; x <= ubicacionJugador.getBlockX() + ancho / 2; x++) {
                    for (int z = ubicacionJugador.getBlockZ() - largo / 2; z <= ubicacionJugador.getBlockZ() + largo / 2; z++) {
                        for (int y = ubicacionJugador.getBlockY(); y <= ubicacionJugador.getBlockY() + altura + 1; y++) {
                            Block bloque = mundo.getBlockAt(x, y, z);
                            // Lo que había antes, donde aún queda un bloque de una cápsula
                            Material antiguo = antes.remove(0);
                            if (bloque.getType() == Material.IRON_BLOCK || bloque.getType() == Material.IRON_BARS || bloque.getType() == Material.LAVA) {
                                bloque.setType(antiguo);
                            }
                        }
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 2000); // Ajusta el valor según tus necesidades
    }
}
