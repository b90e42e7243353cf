/*
 * Rebuilds a boss from its bosses.<name> section of KinglyBosses.configuration at coordinates the
 * caller passes in, instead of a spawn location read from config. respawn runs a fixed chain:
 * check the world and mob-type, spawn and name the entity, apply attributes, equipment and capped
 * health, play the sound, broadcast to online players, optionally add fire resistance, then
 * register the entity and hand off to BossManager.spawnBoss. Problems are reported through
 * sendConsoleError. Only a missing world, an unknown mob-type or a null spawn stop the chain.
 */
package dratanex.kinglybosses.Boss.Boss;

import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** This class is responsible for the boss respawning. */
public class BossRespawn {

    /** This is the method that will be executed by the respawn. */
    public static void respawn(String bossName, double x, double y, double z, World world) {
        // Boss settings come from KinglyBosses.configuration.
        FileConfiguration config = KinglyBosses.configuration.getConfig();

        // A null world returns before any entity exists, so nothing is registered or announced.
        if (world == null) {
            sendConsoleError("The specified world does not exist");
            return;
        }

        Location location = new Location(world, x, y, z);

        EntityType entityType = getEntityType(config, bossName);
        // getEntityType has already logged the bad value, so a null just ends the respawn with
        // nothing spawned.
        if (entityType == null) return;

        LivingEntity boss = spawnBossEntity(location, entityType, config.getString("bosses." + bossName + ".display-name"));
        if (boss == null) return;

        setAttributes(boss, config, bossName);
        setEquipment(boss, config, bossName);
        handleBossHealth(boss, config, bossName);

        playRespawnSound(config, bossName);
        broadcastRespawnMessage(config, bossName);

        // This reads fire_damage through a fresh getConfig call and runs after the broadcast. The
        // effect lasts Integer.MAX_VALUE ticks at amplifier 1, is ambient, and shows no particles.
        if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + bossName + ".fire_damage")) {
            PotionEffect efecto = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false);
            boss.addPotionEffect(efecto);
        }

        // The recorded health is the entity's current health after handleBossHealth, so a
        // configured 300 registers as 50. Registration precedes spawnBoss, so the entity is
        // already in BossManager's map when particles, the attack scheduler and the health bar are
        // set up.
        BossManager.registerBoss(bossName, boss, boss.getHealth());
        BossManager.spawnBoss(bossName);
    }

    /** Sends a message to the console, prefixed with the configured prefix. */
    private static void sendConsoleError(String message) {
        // The prefix is read from KinglyBosses.messages on every call and joined to the message
        // with no separator before ChatUtil.chat.
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("prefix") + message));
    }

    /**
     * Matches by exact constant name, for example ZOMBIE. An unmatched name is logged and gives
     * null instead of throwing.
     */
    private static EntityType getEntityType(FileConfiguration config, String bossName) {
        String entityTypeString = config.getString("bosses." + bossName + ".mob-type");
        try {
            return EntityType.valueOf(entityTypeString);
        } catch (IllegalArgumentException e) {
            sendConsoleError("Invalid mob-type: " + entityTypeString);
            return null;
        }
    }

    private static LivingEntity spawnBossEntity(Location location, EntityType entityType, String displayName) {
        // The cast assumes the configured type is a living mob. The colour-processed display-name
        // is set and always shown.
        LivingEntity boss = (LivingEntity) location.getWorld().spawnEntity(location, entityType);
        if (boss == null) {
            sendConsoleError("Failed to spawn boss entity.");
            return null;
        }
        boss.setCustomName(ChatUtil.chat(displayName));
        boss.setCustomNameVisible(true);
        return boss;
    }

    private static void setAttributes(LivingEntity boss, FileConfiguration config, String bossName) {
        // A missing attack-damage key reads as 0.0 and is still applied. movement-speed falls back
        // to 0.8 only when the key is absent.
        setAttribute(boss, Attribute.ATTACK_DAMAGE, config.getDouble("bosses." + bossName + ".attack-damage"));
        setAttribute(boss, Attribute.MOVEMENT_SPEED, config.getDouble("bosses." + bossName + ".movement-speed", 0.8));
    }

    /**
     * Only the base value changes, and modifiers stay in place. An entity without the attribute is
     * logged by lower-cased name, such as attack_damage, and left unchanged.
     */
    private static void setAttribute(LivingEntity entity, Attribute attribute, double value) {
        AttributeInstance attributeInstance = entity.getAttribute(attribute);
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(value);
        } else {
            sendConsoleError("Failed to modify " + attribute.name().toLowerCase() + ". Attribute instance is null.");
        }
    }

    private static void setEquipment(LivingEntity boss, FileConfiguration config, String bossName) {
        if (!config.getBoolean("bosses." + bossName + ".enable-equipment")) {
            return;
        }
        if (boss.getEquipment() != null) {
            // getItemStack turns a missing or unmatched material into AIR, so a slot left out of
            // the config is emptied rather than kept.
            boss.getEquipment().setItemInMainHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.main-hand")));
            boss.getEquipment().setItemInOffHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.off-hand")));
            boss.getEquipment().setHelmet(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.helmet")));
            boss.getEquipment().setChestplate(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.chestplate")));
            boss.getEquipment().setLeggings(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.leggings")));
            boss.getEquipment().setBoots(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.boots")));
        } else {
            sendConsoleError("Error: Could not set equipment. Boss or equipment is null.");
        }
    }

    private static void handleBossHealth(LivingEntity boss, FileConfiguration config, String bossName) {
        final double MAX_HEALTH_LIMIT = 200;

        double health = config.getDouble("bosses." + bossName + ".health", MAX_HEALTH_LIMIT);
        // MAX_HEALTH must be set before setHealth, which cannot exceed the current maximum.
        // Example: health 150 gives 150/150, while health 300 gives a maximum of 200 and current
        // health 50, and no health gives 200/200.
        double maxHealth = Math.min(health, MAX_HEALTH_LIMIT);
        setAttribute(boss, Attribute.MAX_HEALTH, maxHealth);
        boss.setHealth(maxHealth);

        if (health > MAX_HEALTH_LIMIT) {
            sendConsoleError("You have exceeded the maximum life limit. Setting health to default.");
            boss.setHealth(50);
        }
    }

    /**
     * A missing or empty spawn-sound is skipped silently, while a name getSound cannot resolve is
     * logged.
     */
    private static void playRespawnSound(FileConfiguration config, String bossName) {
        String soundName = config.getString("bosses." + bossName + ".spawn-sound");
        if (soundName == null || soundName.isEmpty()) {
            return;
        }
        Sound sound = BossManager.getSound(soundName);
        if (sound == null) {
            sendConsoleError("Invalid sound name: " + soundName);
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each player hears the sound at their own location at volume 1 and pitch 1, so
            // distance from the boss does not matter.
            player.playSound(player.getLocation(), sound, 1f, 1f);
        }
    }

    private static void broadcastRespawnMessage(FileConfiguration config, String bossName) {
        // {bossname} is replaced with the config key, not the display name. Without the key
        // nothing is sent.
        String respawnMessage = config.getString("bosses." + bossName + ".bossRespawnMessage");
        if (respawnMessage == null) {
            return;
        }
        respawnMessage = respawnMessage.replace("{bossname}", bossName);
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(ChatUtil.chat(respawnMessage));
        }
    }

}
