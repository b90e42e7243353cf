/*
 * Summons a boss by name at a location taken from config, then announces it. summonBoss resolves
 * the location: per-boss coordinates when spawnZone is true, otherwise the general location in
 * KinglyBosses.config. It then spawns and names the entity, adds fire resistance if configured,
 * applies attributes, health and equipment, and registers the entity with BossManager. Finally it
 * plays the sound and message before handing off to BossManager.spawnBoss. Unlike BossRespawn,
 * maximum health is always fixed at 200, and the configured health is applied only as current
 * health.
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

public class BossSpawn {

    /**
     * 200 is both the fixed maximum health and the health used when none is configured.
     */
    private static final double DEFAULT_MAX_HEALTH = 200;
    private static final double DEFAULT_SPEED = 0.8;
    /**
     * This is the current health given when the configured health exceeds DEFAULT_MAX_HEALTH.
     */
    private static final double DEFAULT_HEALTH_IF_EXCEEDED = 50;

    public static void summonBoss(String bossName) {
        FileConfiguration config = KinglyBosses.configuration.getConfig();

        Location location = getBossSpawnLocation(bossName, config);
        // Null means the world is unset or not loaded, so nothing is spawned or announced.
        if (location == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world does not exist"));
            return;
        }

        LivingEntity boss = spawnBossEntity(bossName, location, config);
        if (boss == null) return;

        // Fire resistance is added right after spawning, before the attributes. It lasts
        // Integer.MAX_VALUE ticks at amplifier 1, is ambient, and shows no particles.
        if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + bossName + ".fire_damage")) {
            PotionEffect efecto = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false);
            boss.addPotionEffect(efecto);
        }

        configureBossAttributes(boss, bossName, config);
        configureBossEquipment(boss, bossName, config);
        // The registered health is read after configureBossAttributes, so it is the current health
        // set there. For example, it is 50 when the configured value was over 200.
        BossManager.registerBoss(bossName, boss, boss.getHealth());

        // announceBossSpawn ends by calling BossManager.spawnBoss, so that hand-off always comes
        // after registration.
        announceBossSpawn(bossName, config);
    }

    private static Location getBossSpawnLocation(String bossName, FileConfiguration config) {
        double x, y, z;
        String worldName;

        // spawnZone picks the config source. An absent coordinate key reads as 0.0, so only the
        // world name can make the location null.
        if (config.getBoolean("bosses." + bossName + ".spawnZone")) {
            // Obtener la localización desde la configuración específica del boss
            x = config.getDouble("bosses." + bossName + ".location.coordinates.x");
            y = config.getDouble("bosses." + bossName + ".location.coordinates.y");
            z = config.getDouble("bosses." + bossName + ".location.coordinates.z");
            worldName = config.getString("bosses." + bossName + ".location.world");
        } else {
            // Obtener la localización desde la configuración general si spawnZone es falso
            x = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.x");
            y = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.y");
            z = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.z");
            worldName = KinglyBosses.config.getConfig().getString("general.location.world");
        }

        // Bukkit.getWorld gives null for a world that is not loaded, and a missing name gives null
        // directly. Either way the location is null.
        World world = worldName != null ? Bukkit.getWorld(worldName) : null;
        return world != null ? new Location(world, x, y, z) : null;
    }

    private static LivingEntity spawnBossEntity(String bossName, Location location, FileConfiguration config) {
        // The mob-type goes straight to EntityType.valueOf. An unmatched name throws
        // IllegalArgumentException to the caller instead of being logged.
        EntityType entityType = EntityType.valueOf(config.getString("bosses." + bossName + ".mob-type"));
        LivingEntity boss = (LivingEntity) location.getWorld().spawnEntity(location, entityType);

        if (boss != null) {
            boss.setCustomName(ChatUtil.chat(config.getString("bosses." + bossName + ".display-name")));
            boss.setCustomNameVisible(true);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%Error: Could not spawn boss entity."));
        }
        return boss;
    }

    private static void configureBossAttributes(LivingEntity boss, String bossName, FileConfiguration config) {
        // A missing attack-damage reads as 0.0. movement-speed falls back to DEFAULT_SPEED only
        // when the key is absent.
        setAttribute(boss, Attribute.ATTACK_DAMAGE, config.getDouble("bosses." + bossName + ".attack-damage"));
        setAttribute(boss, Attribute.MOVEMENT_SPEED, config.getDouble("bosses." + bossName + ".movement-speed", DEFAULT_SPEED));
        // The maximum is set before setHealth, which rejects values above the current maximum.
        // Example: health 120 gives 120/200, while health 250 gives 50/200, and no health 200/200.
        setAttribute(boss, Attribute.MAX_HEALTH, DEFAULT_MAX_HEALTH);

        double health = config.getDouble("bosses." + bossName + ".health", DEFAULT_MAX_HEALTH);
        if (health > DEFAULT_MAX_HEALTH) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%You have exceeded the maximum life limit. Setting to default health."));
            boss.setHealth(DEFAULT_HEALTH_IF_EXCEEDED);
        } else {
            boss.setHealth(health);
        }

        // AI is switched on explicitly once the attributes and health are in place.
        boss.setAI(true);
    }

    private static void setAttribute(LivingEntity entity, Attribute attribute, double value) {
        AttributeInstance attributeInstance = entity.getAttribute(attribute);
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(value);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%Error: Could not modify attribute " + attribute.name()));
        }
    }

    /**
     * Slots are set only when enable-equipment is true and the entity has equipment. A missing
     * slot key becomes AIR through getItemStack, which clears that slot. Null equipment is skipped
     * without a console message.
     */
    private static void configureBossEquipment(LivingEntity boss, String bossName, FileConfiguration config) {
        if (config.getBoolean("bosses." + bossName + ".enable-equipment")) {
            if (boss.getEquipment() != null) {
                boss.getEquipment().setItemInMainHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.main-hand")));
                boss.getEquipment().setItemInOffHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.off-hand")));
                boss.getEquipment().setHelmet(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.helmet")));
                boss.getEquipment().setChestplate(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.chestplate")));
                boss.getEquipment().setLeggings(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.leggings")));
                boss.getEquipment().setBoots(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.boots")));
            }
        }
    }

    private static void announceBossSpawn(String bossName, FileConfiguration config) {
        // getSound gives null for a missing or unknown name, and then players get only the
        // message.
        Sound spawnSound = BossManager.getSound(config.getString("bosses." + bossName + ".spawn-sound"));

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (spawnSound != null) {
                player.playSound(player.getLocation(), spawnSound, 1f, 1f);
            }
            // The broadcast flag comes from the general config and is re-read for every player.
            // When it is false, no message is sent but the sound still plays.
            if (KinglyBosses.config.getConfig().getBoolean("general.broadcastBossSpawn")) {
                player.sendMessage(ChatUtil.chat(config.getString("bosses." + bossName + ".spawn-message")));
            }
        }

        BossManager.spawnBoss(bossName);
    }
}
