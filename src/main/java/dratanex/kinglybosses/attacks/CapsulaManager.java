package dratanex.kinglybosses.attacks;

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
     * Builds a cage at the player's block position and clears it after 200 ticks, which is 10
     * seconds at 20 ticks per second.
     */
    public static void encerrarJugadorEnCapsula(Player jugador) {
        Location ubicacionJugador = jugador.getLocation();
        World mundo = ubicacionJugador.getWorld();

        // x spans blockX-1 to blockX+1 (3 blocks) and z spans blockZ-2 to blockZ+2 (5 blocks). y
        // spans blockY to blockY+3, so altura 2 gives a box 4 blocks tall.
        int ancho = 2;  // Ancho de la jaula
        int largo = 4;  // Largo de la jaula
        int altura = 2; // Altura de la jaula, el jugador estará en el segundo nivel
        List<Material> antes = new ArrayList<>(); // Lo que había en cada bloque, en el orden del recorrido

        // Recorrer cada bloque de la jaula
        for (int x = ubicacionJugador.getBlockX() - ancho / 2; x <= ubicacionJugador.getBlockX() + ancho / 2; x++) {
            for (int z = ubicacionJugador.getBlockZ() - largo / 2; z <= ubicacionJugador.getBlockZ() + largo / 2; z++) {
                for (int y = ubicacionJugador.getBlockY(); y <= ubicacionJugador.getBlockY() + altura + 1; y++) {
                    Block bloque = mundo.getBlockAt(x, y, z);
                    antes.add(bloque.getType());

                    // Verifica si el bloque está en el perímetro de la jaula
                    if (y == ubicacionJugador.getBlockY() || y == ubicacionJugador.getBlockY() + altura + 1) {
                        // Si es el suelo o el techo, pon bloques sólidos (metal)
                        bloque.setType(Material.IRON_BLOCK);
                    } else if (x == ubicacionJugador.getBlockX() - ancho / 2 || x == ubicacionJugador.getBlockX() + ancho / 2 ||
                            z == ubicacionJugador.getBlockZ() - largo / 2 || z == ubicacionJugador.getBlockZ() + largo / 2) {
                        // Si estamos en las paredes, pon bloques de reja de hierro
                        bloque.setType(Material.IRON_BARS);
                    } else {
                        // En el interior, rellenar con hierro los bloques de aire que tengan aire encima
                        if (bloque.getType() == Material.AIR) {
                            // y rises through the loop, so the block above has not been changed
                            // yet and the ceiling is not there. The player's column is left open
                            // for the lava and the air above it.
                            if (bloque.getRelative(0, 1, 0).getType() == Material.AIR && (x != ubicacionJugador.getBlockX() || z != ubicacionJugador.getBlockZ())) {
                                bloque.setType(Material.IRON_BLOCK);
                            }
                        }
                    }
                }
            }
        }
        // Poner lava en el bloque sobre la posición del jugador
        Block lavaBlock = mundo.getBlockAt(ubicacionJugador.getBlockX(), ubicacionJugador.getBlockY() + 1, ubicacionJugador.getBlockZ());
        // Runs after the fill, which leaves the player's column open; where something else stands
        // in this block, no lava is placed.
        if (lavaBlock.getType() == Material.AIR) {
            lavaBlock.setType(Material.LAVA);  // Poner lava solo si el bloque es aire
        }
        // Destruir la jaula despues de un tiempo
        new BukkitRunnable() {
            @Override
            public void run() {
                // Recorrer todos los bloques de la jaula y devolverles lo que había (destruir)
                for (int x = ubicacionJugador.getBlockX() - ancho / 2; x <= ubicacionJugador.getBlockX() + ancho / 2; x++) {
                    for (int z = ubicacionJugador.getBlockZ() - largo / 2; z <= ubicacionJugador.getBlockZ() + largo / 2; z++) {
                        for (int y = ubicacionJugador.getBlockY(); y <= ubicacionJugador.getBlockY() + altura + 1; y++) {
                            Block bloque = mundo.getBlockAt(x, y, z);
                            // Each block gets back what it held before the cage, in the order the
                            // build recorded it, where a cage block still stands (a neighbouring
                            // cage may have put it back already). The box position is the one
                            // captured at call time, so player movement does not shift it.
                            Material antiguo = antes.remove(0);
                            if (bloque.getType() == Material.IRON_BLOCK || bloque.getType() == Material.IRON_BARS || bloque.getType() == Material.LAVA) {
                                bloque.setType(antiguo);  // Esto despejará todos los bloques de la jaula
                            }
                        }
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 200L);
    }
}
