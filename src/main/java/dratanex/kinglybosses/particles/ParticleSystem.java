/*
 * Loads a named particle effect from the particles config into a plain holder, checks a few of its
 * values, and spawns it from a scheduled runnable. ParticleConfig reads every setting once, in its
 * constructor, from paths under "particles.<name>". ParticleValidator rejects a bad size, colour
 * channel or lifespan. ParticleEmitter, run repeatedly as a BukkitRunnable, either follows an
 * entity or stays at a fixed location, and on each run recomputes velocity, scale and rotation
 * from its own run counter. The emitter only reads the config it is given.
 */
package dratanex.kinglybosses.particles;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Only a container for the three nested static types; it holds no state of its own.
 */
public class ParticleSystem {

    /**
     * One public field per config key. A key missing from the file and from its defaults reads as
     * 0, false or null, so an absent section yields an all-zero config that the validator then
     * rejects on size.
     */
    public static class ParticleConfig {
        public String type;
        public double size;
        public int red, green, blue, alpha;
        public double gravity;
        public int lifespan;
        public double velocityX, velocityY, velocityZ;
        public double accelerationX, accelerationY, accelerationZ;
        public boolean scaleOverLifetimeEnabled;
        public double startScale, endScale;
        public boolean rotationOverLifetimeEnabled;
        public double startRotation, endRotation;
        public int emissionRate;
        public boolean burstEnabled;
        public int burstCount;
        public double burstInterval;
        public String emitterShapeType;
        public double emitterLength;
        public double emitterAngle;
        public boolean collisionEnabled;

        public ParticleConfig(String particleName) {
            // The values are copied out of the shared particles config when the object is built,
            // so a later change to that config does not reach an existing instance.
            FileConfiguration config = KinglyBosses.particles.getConfig();
            System.out.println(particleName);
            // Cargar las configuraciones de las propiedades desde el archivo de configuración
            this.type = config.getString("particles." + particleName + ".type");
            this.size = config.getDouble("particles." + particleName + ".basic_properties.size");
            this.red = config.getInt("particles." + particleName + ".basic_properties.color.red");
            this.green = config.getInt("particles." + particleName + ".basic_properties.color.green");
            this.blue = config.getInt("particles." + particleName + ".basic_properties.color.blue");
            // Alpha is range-checked by ParticleValidator, but the emitter builds its colour from
            // red, green and blue only.
            this.alpha = config.getInt("particles." + particleName + ".basic_properties.color.alpha");
            this.gravity = config.getDouble("particles." + particleName + ".physics.gravity");
            // Counted in emitter runs, not seconds; ParticleUsage schedules one run per tick.
            this.lifespan = config.getInt("particles." + particleName + ".physics.lifespan");
            this.velocityX = config.getDouble("particles." + particleName + ".physics.velocity.x");
            this.velocityY = config.getDouble("particles." + particleName + ".physics.velocity.y");
            this.velocityZ = config.getDouble("particles." + particleName + ".physics.velocity.z");
            this.accelerationX = config.getDouble("particles." + particleName + ".physics.acceleration.x");
            this.accelerationY = config.getDouble("particles." + particleName + ".physics.acceleration.y");
            this.accelerationZ = config.getDouble("particles." + particleName + ".physics.acceleration.z");
            this.scaleOverLifetimeEnabled = config.getBoolean("particles." + particleName + ".animations.scale_over_lifetime.enabled");
            this.startScale = config.getDouble("particles." + particleName + ".animations.scale_over_lifetime.start_scale");
            this.endScale = config.getDouble("particles." + particleName + ".animations.scale_over_lifetime.end_scale");
            this.rotationOverLifetimeEnabled = config.getBoolean("particles." + particleName + ".animations.rotation_over_lifetime.enabled");
            this.startRotation = config.getDouble("particles." + particleName + ".animations.rotation_over_lifetime.start_rotation");
            this.endRotation = config.getDouble("particles." + particleName + ".animations.rotation_over_lifetime.end_rotation");
            this.emissionRate = config.getInt("particles." + particleName + ".emission.rate");
            this.burstEnabled = config.getBoolean("particles." + particleName + ".emission.burst.enabled");
            this.burstCount = config.getInt("particles." + particleName + ".emission.burst.count");
            this.burstInterval = config.getDouble("particles." + particleName + ".emission.burst.interval");
            this.emitterShapeType = config.getString("particles." + particleName + ".emitter_shape.type");
            this.emitterLength = config.getDouble("particles." + particleName + ".emitter_shape.length");
            this.emitterAngle = config.getDouble("particles." + particleName + ".emitter_shape.angle");
            this.collisionEnabled = config.getBoolean("particles." + particleName + ".collision");
        }


    }

    /**
     * Exactly one of boss and fixedLocation is non-null, depending on which constructor was used,
     * and run relies on that to pick the spawn point.
     */
    public static class ParticleEmitter extends BukkitRunnable {

        private final JavaPlugin plugin;
        private final Entity boss;
        private final Location fixedLocation;
        private final ParticleConfig config;
        private final boolean continuous;
        /**
         * Number of completed runs; it starts at 0 and drives the lifespan check, the velocity
         * formula and the interpolation factor.
         */
        private int ticksLived;
        /**
         * Keeps config.startScale for the whole effect unless scale-over-lifetime is enabled;
         * currentRotation works the same way.
         */
        private double currentScale;
        private double currentRotation;

        /**
         * Entity-following form: each run reads the entity's location at that moment.
         */
        public ParticleEmitter(JavaPlugin plugin, Entity boss, ParticleConfig config, boolean continuous) {
            this.plugin = plugin;
            this.boss = boss;
            this.fixedLocation = null;
            this.config = config;
            this.continuous = continuous;
            this.ticksLived = 0;
            this.currentScale = config.startScale;
            this.currentRotation = config.startRotation;
        }

        /**
         * Fixed-position form: every run spawns at the same stored location.
         */
        public ParticleEmitter(JavaPlugin plugin, Location fixedLocation, ParticleConfig config, boolean continuous) {
            this.plugin = plugin;
            this.boss = null;
            this.fixedLocation = fixedLocation;
            this.config = config;
            this.continuous = continuous;
            this.ticksLived = 0;
            this.currentScale = config.startScale;
            this.currentRotation = config.startRotation;
        }

        @Override
        public void run() {
            // A one-shot effect with lifespan 20 spawns on runs with ticksLived 0 to 19 and
            // cancels itself on the 21st. A continuous effect never stops here, and its counter
            // keeps growing.
            if (!continuous && ticksLived >= config.lifespan) {
                this.cancel();
                return;
            }

            Location currentLocation = (boss != null) ? boss.getLocation() : fixedLocation;
            // Velocity is linear in elapsed runs, v = v0 + a * t, with gravity also subtracted on
            // Y. For example, velocityY 0.5, accelerationY 0, gravity 0.05 at t = 4 gives 0.5 -
            // 0.2 = 0.3.
            double velocityX = config.velocityX + config.accelerationX * ticksLived;
            double velocityY = config.velocityY + config.accelerationY * ticksLived - config.gravity * ticksLived;
            double velocityZ = config.velocityZ + config.accelerationZ * ticksLived;

            if (config.scaleOverLifetimeEnabled) {
                // The factor is ticksLived / lifespan. With startScale 1, endScale 0 and lifespan
                // 20, run 5 gives 1 - 0.25 = 0.75. On a continuous effect the factor passes 1 and
                // the value runs past endScale.
                currentScale = interpolate(config.startScale, config.endScale, (double) ticksLived / config.lifespan);
            }

            if (config.rotationOverLifetimeEnabled) {
                currentRotation = interpolate(config.startRotation, config.endRotation, (double) ticksLived / config.lifespan);
            }

            // A name with no matching constant makes valueOf throw, so that run ends before
            // anything spawns and before ticksLived advances.
            Particle particle = Particle.valueOf(config.type.toUpperCase());

            // Turns the velocity offset about the vertical axis by currentRotation degrees; at 90
            // degrees an offset of (1, 0, 0) moves from the X axis onto the Z axis.
            Vector direction = new Vector(velocityX, velocityY, velocityZ).rotateAroundY(Math.toRadians(currentRotation));
            // Bukkit reads the three direction values as offsets and currentScale as the "extra"
            // argument, usually speed. emissionRate is the count spawned per tick. A dust particle
            // takes the configured colour and size as its data; other particles take none.
            Object data = particle.getDataType() == Particle.DustOptions.class ? new Particle.DustOptions(Color.fromRGB(config.red, config.green, config.blue), (float) config.size) : null;
            currentLocation.getWorld().spawnParticle(particle, currentLocation, config.emissionRate, direction.getX(), direction.getY(), direction.getZ(), currentScale, data);

            // Incremented only after spawning, so the first run uses t = 0, which means the
            // initial velocity and the start scale and rotation.
            ticksLived++;
        }

        /**
         * Plain linear blend with no clamping: factor 0 gives start, 1 gives end, and 2 gives end
         * + (end - start).
         */
        private double interpolate(double start, double end, double factor) {
            return start + (end - start) * factor;
        }
    }

    public static class ParticleValidator {
        /**
         * Checks run in order and stop at the first failure, printing one message and returning
         * false. Type, emission rate and the other fields are not checked here.
         */
        public static boolean validate(ParticleConfig particle) {
            if (particle.size <= 0) {
                System.out.println("Error: Particle size must be greater than 0.: " + particle.size);
                return false;
            }
            // Alpha is held to the same 0 to 255 range as the three colour channels.
            if (particle.red < 0 || particle.red > 255 || particle.green < 0 || particle.green > 255 ||
                    particle.blue < 0 || particle.blue > 255 || particle.alpha < 0 || particle.alpha > 255) {
                System.out.println("Error: Color values must be between 0 and 255.");
                return false;
            }
            // A positive lifespan also keeps the interpolation factor in run from dividing by
            // zero.
            if (particle.lifespan <= 0) {
                System.out.println("Error: Lifespan must be greater than 0.: " + particle.lifespan);
                return false;
            }

            System.out.println("Particle successfully validated.");
            return true;
        }
    }
}
