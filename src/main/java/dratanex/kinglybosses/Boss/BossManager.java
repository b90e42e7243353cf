/*
 * Holds static state shared by both spawn classes: a map from boss name to live entity, the name
 * of the active timer, and one lazily created ParticleUsage. Both spawn classes call registerBoss
 * to record the entity, then spawnBoss. spawnBoss plays spawn particles, stops the active timer,
 * queues the boss with the attack scheduler and builds the health bar. getSound and getItemStack
 * turn config strings into Bukkit values, falling back to null and AIR rather than throwing.
 */
package dratanex.kinglybosses.Boss;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import dratanex.kinglybosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglybosses.Boss.interactions.BossLocationHelper;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.logging.LoggerManager;
import dratanex.kinglybosses.particles.ParticleUsage;
import dratanex.kinglybosses.util.ChatUtil;
import dratanex.kinglybosses.util.config.BossRegistry;
import dratanex.kinglybosses.util.config.Timer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class BossManager {

    private static ParticleUsage particleUsage;
    public static String activeTimer = null;
    /**
     * Holds one entity per boss name. Registering a name again replaces the earlier entity.
     */
    private static final Map<String, LivingEntity> bossEntities = new HashMap<>();
    public static String type;

    public static String getActiveTimer() {
        return activeTimer;
    }

    /**
     * Returns the map itself, so changes made by callers alter the registry.
     */
    public static Map<String, LivingEntity> getBossEntities() {
        return bossEntities;
    }

    public static LivingEntity getBossByName(String bossName) {
        return bossEntities.get(bossName);
    }

    /**
     * Steps run in this order: spawn particles, stop any running timer, add the boss to the attack
     * scheduler, then build the health bar. The timer, /kboss spawn and respawn paths call this
     * after the entity is fully set up.
     */
    public static void spawnBoss(String bossName) {
        LoggerManager logger = KinglyBosses.getLoggerManager();
        logger.log("Spawning boss: " + bossName);

        // Particles depend on particle.particles_options.active in the boss section of
        // KinglyBosses.configuration.
        if (isParticlesEnabled(bossName)) {
            logger.log("Particles enabled for boss: " + bossName);
            spawnParticles(bossName);
        }

        if (activeTimer != null) {
            logger.log("Stopping active timer before spawning boss: " + bossName);
            stopActiveTimer();
        }

        KinglyBosses.attackScheduler.addBoss(bossName);
        logger.log("Boss added to attack scheduler: " + bossName);

        setupBossHealthBar(bossName);
    }

    private static boolean isParticlesEnabled(String bossName) {
        return KinglyBosses.configuration.getConfig().getBoolean("bosses." + bossName + ".particle.particles_options.active");
    }

    /**
     * A new Timer is built for each stop, given the plugin instance and the Folia flag, and asked
     * to stop the timer named by activeTimer.
     */
    private static void stopActiveTimer() {
        Timer timer = new Timer(KinglyBosses.instance, KinglyBosses.isFolia);
        timer.stopTimer(activeTimer);
    }

    private static void spawnParticles(String bossName) {
        LoggerManager logger = KinglyBosses.getLoggerManager();
        ConfigurationSection particlesSection = KinglyBosses.configuration.getConfig()
                .getConfigurationSection("bosses." + bossName + ".particle.particles");

        if (particlesSection != null) {
            logger.log("Spawning particles for boss: " + bossName);
            // Only direct children of particle.particles are scanned. Each entry whose event is
            // "spawn", in any case, starts a one-shot effect at the boss location looked up for
            // that entry. Entries without a location or a particle name are skipped.
            particlesSection.getKeys(false).forEach(particleKey -> {
                String event = particlesSection.getString(particleKey + ".event");
                if ("spawn".equalsIgnoreCase(event)) {
                    Location bossLocation = BossLocationHelper.getBossLocation(bossName);
                    if (bossLocation != null) {
                        spawnParticleEffects(bossName, particleKey, bossLocation);
                    }
                }
            });
        }
    }

    private static void spawnParticleEffects(String bossName, String particleKey, Location location) {
        String particleType = KinglyBosses.configuration.getConfig()
                .getString("bosses." + bossName + ".particle.particles." + particleKey + ".particle");

        if (particleType != null) {
            startParticles(location, particleType, false);
        }
    }

    private static void setupBossHealthBar(String bossName) {
        LoggerManager logger = KinglyBosses.getLoggerManager();

        if (KinglyBosses.config.getConfig().getBoolean("otherOptions.bossHealthBar.active")) {
            logger.log("Setting up health bar for boss: " + bossName);

            // Example: color "blue" and style "segmented_6" become BarColor.BLUE and
            // BarStyle.SEGMENTED_6 after upper-casing. A title of "{boss} has appeared" with
            // display-name "Lich" gives "Lich has appeared". An unrecognised colour or style makes
            // valueOf throw IllegalArgumentException out of spawnBoss.
            String color = KinglyBosses.config.getConfig().getString("otherOptions.bossHealthBar.color", "RED");
            String style = KinglyBosses.config.getConfig().getString("otherOptions.bossHealthBar.style", "SOLID");
            String titleTemplate = KinglyBosses.config.getConfig().getString("otherOptions.bossHealthBar.title", "{boss}");
            String bossDisplayName = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".display-name", "Boss");
            String title = titleTemplate.replace("{boss}", bossDisplayName);

            BarColor barColor = BarColor.valueOf(color.toUpperCase());
            BarStyle barStyle = BarStyle.valueOf(style.toUpperCase());

            BossBarManager.createBoss(bossName, ChatUtil.chat(title), barColor, barStyle);
        }
    }

    public static void registerBoss(String bossName, LivingEntity entity, double health) {
        LoggerManager logger = KinglyBosses.getLoggerManager();
        bossEntities.put(bossName, entity);
        // The same health value fills both numeric arguments of BossRegistry.addBoss, with "Boss"
        // as the fixed string.
        BossRegistry.addBoss(bossName, health, "Boss", entity, health);
        logger.log("Registered boss: " + bossName + ", health: " + health);
    }

    public static Set<String> getBossNames() {
        // The key set is a view of the map, so it changes as bosses are registered.
        return bossEntities.keySet();
    }

    /**
     * Only exact constant names match, for example ENTITY_WITHER_SPAWN. Null and unmatched names
     * both give null.
     */
    public static Sound getSound(String soundName) {
        if (soundName == null) {
            return null;
        }
        try {
            return Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static ItemStack getItemStack(String materialName) {
        // matchMaterial ignores case, so "diamond_sword" finds DIAMOND_SWORD. A null or unmatched
        // name yields an AIR stack, which empties whatever slot it is assigned to.
        Material material = materialName != null ? Material.matchMaterial(materialName) : null;
        return material != null ? new ItemStack(material) : new ItemStack(Material.AIR);
    }

    public static void startParticles(Location location, String particleType, boolean continuous) {
        // The first call creates the shared ParticleUsage, and later calls reuse it. continuous is
        // passed through unchanged.
        if (particleUsage == null) {
            particleUsage = new ParticleUsage();
        }
        particleUsage.startParticleEffect(location, particleType, continuous);
    }
}
