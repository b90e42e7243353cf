/*
 * Keeps a fixed registry of structures keyed by id and plays a spawn effect for one of them at a
 * location. loadStructures must run first to fill the shared map. spawnStructure looks the id up,
 * plays a dragon growl, then starts a per-tick task that draws particles for the configured
 * animation type until the duration ends, finishing with an explosion emitter. The player argument
 * is passed along but not used by any animation step.
 */
package dratanex.kinglybosses.Boss.Structures;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.logging.LoggerManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StructureManager {

    /**
     * Shared by all calls and filled only by loadStructures, so lookups before it runs find
     * nothing.
     */
    private static final Map<String, Structure> structures = new HashMap<>();
    /**
     * Captured when the class is initialised, so the plugin's logger manager must exist before
     * this class is first used.
     */
    private static LoggerManager logger = KinglyBosses.getLoggerManager();

    public static void loadStructures() {
        // Cargar todas las estructuras desde la configuración
        structures.put("desert_boss_arena", new Structure("desert_boss_arena"));
        structures.put("nether_fortress_custom", new Structure("nether_fortress_custom"));
        structures.put("end_crystal_tower", new Structure("end_crystal_tower"));
        logger.log("Structures loaded successfully.");
    }

    public static void spawnStructure(String structureId, Location location, Player player) {
        Structure structure = structures.get(structureId);
        // A structure whose config section is missing has no animation type and counts as not found.
        if (structure == null || structure.getAnimationType() == null) {
            logger.log("Structure not found: " + structureId);
            return;
        }

        // The growl plays once, before the first animation tick.
        location.getWorld().playSound(location, Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);

        animateStructure(structure, location, player);
    }

    private static void animateStructure(Structure structure, Location location, Player player) {
        String animationType = structure.getAnimationType();
        int duration = structure.getAnimationDuration();
        String particleEffect = structure.getParticleEffect();

        // Runs every tick with no initial delay; ticks goes from 0 up to duration*20 inclusive, so
        // a 5-second duration gives 101 calls (ticks 0 to 100) before the task cancels itself on
        // tick 101.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                if (ticks > duration * 20) {
                    cancel();
                    return;
                }

                // A type that matches no case, such as the default none, draws nothing, but the
                // task still runs until the duration ends.
                switch (animationType) {
                    case "rise_from_ground":
                        animateRiseFromGround(location, particleEffect, ticks, duration);
                        break;
                    case "fall_from_sky":
                        animateFallFromSky(location, particleEffect, ticks, duration);
                        break;
                    case "fast_build":
                        animateFastBuild(location, particleEffect, ticks, duration);
                        break;
                }

                ticks++;
            }
        }.runTaskTimer(KinglyBosses.instance, 0L, 1L);
    }

    /**
     * The particle column climbs 10 blocks over the duration: at tick 50 of 100 it sits 5 blocks
     * above the location. Particle.valueOf throws IllegalArgumentException if the configured name
     * is not a Particle constant.
     */
    private static void animateRiseFromGround(Location location, String particleEffect, int ticks, int duration) {
        double progress = (double) ticks / (duration * 20);
        double yOffset = progress * 10.0;

        Location particleLocation = location.clone().add(0, yOffset, 0);
        particleLocation.getWorld().spawnParticle(Particle.valueOf(particleEffect), particleLocation, 10);

        // Only the final tick, where ticks equals duration*20, adds the explosion.
        if (ticks == duration * 20) {
            location.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, location, 1);
        }
    }

    /**
     * Mirror of the rise: the particles start 30 blocks up and reach the location at the end; tick
     * 25 of 100 gives 30 - 7.5 = 22.5.
     */
    private static void animateFallFromSky(Location location, String particleEffect, int ticks, int duration) {
        double progress = (double) ticks / (duration * 20);
        double yOffset = 30.0 - (progress * 30.0);

        Location particleLocation = location.clone().add(0, yOffset, 0);
        particleLocation.getWorld().spawnParticle(Particle.valueOf(particleEffect), particleLocation, 10);

        if (ticks == duration * 20) {
            location.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, location, 1);
        }
    }

    /**
     * Emits a growing count of single particles, all at the location itself: progress*100
     * truncated, so 0 at the start, 50 at tick 50 of 100 and 100 on the last tick.
     */
    private static void animateFastBuild(Location location, String particleEffect, int ticks, int duration) {
        double progress = (double) ticks / (duration * 20);
        int blocksToBuild = (int) (progress * 100);

        for (int i = 0; i < blocksToBuild; i++) {
            location.getWorld().spawnParticle(Particle.valueOf(particleEffect), location, 1);
        }

        if (ticks == duration * 20) {
            location.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, location, 1);
        }
    }
}
