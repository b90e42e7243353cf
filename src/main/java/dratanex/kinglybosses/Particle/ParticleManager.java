package dratanex.kinglybosses.Particle;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

/**
 * Static helpers that draw stacked horizontal rings of particles around a location.
 */
public class ParticleManager {

    // Método para generar el efecto de partículas en forma de cápsula
    public static void spawnParticleCapsule(Location location, Particle particle, int radius, int height) {
        World world = location.getWorld();
        // Nothing is spawned when the location has no world.
        if (world != null) {
            double x = location.getX();
            double y = location.getY();
            double z = location.getZ();

            // Iterar sobre la altura de la cápsula
            for (double i = y; i < y + height; i += 0.5) {
                // Generar partículas en un círculo horizontal
                for (double j = 0; j < 2 * Math.PI; j += Math.PI / 12) {
                    // Angle steps of PI/12 give 24 points per ring, each radius blocks from the
                    // centre on the X/Z plane. Rings are 0.5 apart, so height 4 gives 8 rings from
                    // y to y+3.5, and y+height itself is excluded.
                    double xOff = Math.cos(j) * radius;
                    double zOff = Math.sin(j) * radius;

                    Location spawnLoc = new Location(world, x + xOff, i, z + zOff);
                    world.spawnParticle(particle, spawnLoc, 1);
                }
            }
        }
    }
    /**
     * Same rings drawn top-down, from y+height down to y+0.5. Here y itself is excluded.
     */
    public static void spawnParticleCapsuleR(Location location, Particle particle, int radius, int height) {
        World world = location.getWorld();
        if (world != null) {
            double x = location.getX();
            double y = location.getY();
            double z = location.getZ();

            // Iterar sobre la altura de la cápsula en orden inverso
            for (double i = y + height; i > y; i -= 0.5) {
                // Generar partículas en un círculo horizontal
                for (double j = 0; j < 2 * Math.PI; j += Math.PI / 12) {
                    double xOff = Math.cos(j) * radius;
                    double zOff = Math.sin(j) * radius;

                    Location spawnLoc = new Location(world, x + xOff, i, z + zOff);
                    world.spawnParticle(particle, spawnLoc, 1);
                }
            }
        }
    }
    public static void spawnBossSpawnParticles(Location location) {
        spawnParticleCapsule(location, Particle.CAMPFIRE_COSY_SMOKE, 2, 4);  // Usar la función para partículas ascendentes
    }
    public static void spawnBossSpawnParticlesD(Location location) {
        spawnParticleCapsuleR(location, Particle.END_ROD, 2, 4);  // Usar la función para partículas descendentes
    }
    public static void spawnCustomParticles(Location location, Particle particle, int radius, int height) {
        spawnParticleCapsule(location, particle, radius, height);
    }
}
