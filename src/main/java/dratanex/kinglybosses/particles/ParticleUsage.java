package dratanex.kinglybosses.particles;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.particles.ParticleSystem.ParticleConfig;
import dratanex.kinglybosses.particles.ParticleSystem.ParticleEmitter;
import dratanex.kinglybosses.particles.ParticleSystem.ParticleValidator;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Entry points that load, validate and schedule a named particle effect.
 */
public class ParticleUsage {

    /**
     * An invalid config only logs and schedules nothing. A valid one runs every tick starting
     * immediately, so the first particles appear on the next server tick.
     */
    public void startParticleEffect(Entity boss, String particleName, boolean continuous) {
        // Obtener la configuración de partículas desde el archivo de configuración
        ParticleConfig particle = new ParticleConfig(particleName);

        // Validar las partículas antes de su uso
        if (ParticleValidator.validate(particle)) {
            // Crear el emisor de partículas
            ParticleEmitter emitter = new ParticleEmitter(KinglyBosses.instance, boss, particle, continuous);

            // Ejecutar el emisor como tarea programada
            emitter.runTaskTimer(KinglyBosses.instance, 0L, 1L);  // Ejecutar cada tick (1 tick = 50ms)
        } else {
            System.out.println("Error: La configuraci\u00f3n de part\u00edculas no es v\u00e1lida para: " + particleName);
        }
    }

    /**
     * Same flow as the entity version, but anchored to a location that never moves.
     */
    public void startParticleEffect(Location fixedLocation, String particleName, boolean continuous) {
        // Obtener la configuración de partículas desde el archivo de configuración
        ParticleConfig particle = new ParticleConfig(particleName);

        // Validar las partículas antes de su uso
        if (ParticleValidator.validate(particle)) {
            // Crear el emisor de partículas con la ubicación fija
            ParticleEmitter emitter = new ParticleEmitter(KinglyBosses.instance, fixedLocation, particle, continuous);

            // Ejecutar el emisor como tarea programada
            emitter.runTaskTimer(KinglyBosses.instance, 0L, 1L);  // Ejecutar cada tick (1 tick = 50ms)
        } else {
            System.out.println("Error: La configuraci\u00f3n de part\u00edculas no es v\u00e1lida para: " + particleName);
        }
    }
}
