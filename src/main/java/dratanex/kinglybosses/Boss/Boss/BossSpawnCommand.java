/*
 * Spawns a configured boss in response to a player's request and hands it to BossManager.
 * summonBoss reads the boss's section of the main configuration, resolves a world location (from
 * that section or from the general location in the other config), spawns the entity of the
 * configured mob type, and then sets its name, attributes, equipment, potion effect and particle
 * burst. Each helper receives the same FileConfiguration from summonBoss. Spawn failures are
 * reported only to the requesting player, while the spawn message and sound go to everyone online.
 */
package dratanex.kinglybosses.Boss.Boss;

import com.comphenix.protocol.ProtocolManager;

import java.util.List;

import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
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

public class BossSpawnCommand {
    public static ProtocolManager protocolManager;

    /**
     * Steps run in a fixed order: location, entity, attributes, equipment, effects, registration
     * with BossManager, broadcast, then BossManager.spawnBoss. A null location or entity stops the
     * chain before anything is broadcast, and the player sees the failing step's message.
     */
    public static void summonBoss(String bossName, Player player) {
        FileConfiguration config = KinglyBosses.configuration.getConfig();
        Location spawnLocation = getSpawnLocation(config, bossName, player);
        if (spawnLocation == null) return;

        LivingEntity boss = spawnBossEntity(config, bossName, spawnLocation, player);
        if (boss == null) return;

        configureBossAttributes(config, bossName, boss, player);
        applyBossEquipment(config, bossName, boss, player);
        applyBossEffects(config, bossName, boss, player);
        // Registration comes after configureBossAttributes, so boss.getHealth() is already the
        // configured health rather than the mob type's default.
        BossManager.registerBoss(bossName, boss, boss.getHealth());
        broadcastBossSpawn(config, bossName, player);
        BossManager.spawnBoss(bossName);
    }

    private static Location getSpawnLocation(FileConfiguration config, String bossName, Player player) {
        // With spawnZone true the boss's own location is used, otherwise the general location
        // from the other config.
        boolean zone = config.getBoolean("bosses." + bossName + ".spawnZone");
        FileConfiguration source = zone ? config : KinglyBosses.config.getConfig();
        String path = zone ? "bosses." + bossName + ".location" : "general.location";
        String worldName = source.getString(path + ".world");

        // Each missing coordinate defaults to 0.0, so a location with no coordinates is 0,0,0
        // in the chosen world.
        double x = source.getDouble(path + ".coordinates.x", 0.0);
        double y = source.getDouble(path + ".coordinates.y", 0.0);
        double z = source.getDouble(path + ".coordinates.z", 0.0);

        // A missing world key and a world name the server does not know produce the same message.
        if (worldName == null) {
            player.sendMessage(ChatUtil.chat("%prefix%The specified world does not exist"));
            return null;
        }

        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            player.sendMessage(ChatUtil.chat("%prefix%The specified world does not exist"));
            return null;
        }

        return new Location(world, x, y, z);
    }

    private static LivingEntity spawnBossEntity(FileConfiguration config, String bossName, Location location, Player player) {
        // The mob-type string must match an EntityType constant name exactly, because valueOf does
        // no case conversion. A missing key or an unknown name throws, and no message is sent.
        EntityType entityType = EntityType.valueOf(config.getString("bosses." + bossName + ".mob-type"));
        // The cast requires the mob type to spawn a LivingEntity. A non-living type such as an
        // item frame fails here with ClassCastException.
        LivingEntity boss = (LivingEntity) location.getWorld().spawnEntity(location, entityType);
        if (boss == null) {
            player.sendMessage(ChatUtil.chat("%prefix%Error: Failed to spawn boss entity."));
            return null;
        }

        if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + bossName + ".fire_damage")) {
            // The duration of Integer.MAX_VALUE ticks makes the effect last indefinitely.
            // Amplifier 1 is level II, and the two flags make it ambient with particles hidden.
            PotionEffect efecto = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false);
            boss.addPotionEffect(efecto);
        }

        boss.setCustomName(ChatUtil.chat(config.getString("bosses." + bossName + ".display-name")));
        boss.setCustomNameVisible(true);

        return boss;
    }

    private static void configureBossAttributes(FileConfiguration config, String bossName, LivingEntity boss, Player player) {
        // These defaults apply only when the key is absent: 200 health, 10 attack damage and 0.8
        // movement speed.
        double bossHealth = config.getDouble("bosses." + bossName + ".health", 200.0);
        double bossDamage = config.getDouble("bosses." + bossName + ".attack-damage", 10.0);
        double bossSpeed = config.getDouble("bosses." + bossName + ".movement-speed", 0.8);

        AttributeInstance damageAttribute = boss.getAttribute(Attribute.ATTACK_DAMAGE);
        AttributeInstance speedAttribute = boss.getAttribute(Attribute.MOVEMENT_SPEED);
        // getAttribute returns null for attributes the entity type lacks, such as attack damage on
        // passive mobs, so each attribute is checked before it is set.
        AttributeInstance healthAttribute = boss.getAttribute(Attribute.MAX_HEALTH);
        if (healthAttribute != null) {
            healthAttribute.setBaseValue(bossHealth);
        }
        if (damageAttribute != null) {
            damageAttribute.setBaseValue(bossDamage);
        }
        if (speedAttribute != null) {
            speedAttribute.setBaseValue(bossSpeed);
        }

        // The maximum must be raised before setHealth is called. For example, with health 500 on a
        // zombie (default max 20), MAX_HEALTH is first set to 500, so setHealth(500) stays in
        // range; calling setHealth first would reject anything above 20.
        boss.setHealth(Math.min(bossHealth, boss.getAttribute(Attribute.MAX_HEALTH).getBaseValue()));
    }

    private static void applyBossEquipment(FileConfiguration config, String bossName, LivingEntity boss, Player player) {
        // Equipment is applied only when enable-equipment is true. The config's equipment section
        // is otherwise ignored.
        if (!config.getBoolean("bosses." + bossName + ".enable-equipment")) return;
        if (boss.getEquipment() == null) {
            player.sendMessage(ChatUtil.chat("%prefix% Error: Could not set equipment. Boss or equipment is null."));
            return;
        }
        // Each slot is filled from BossManager.getItemStack using the item string under that
        // slot's key.
        boss.getEquipment().setItemInMainHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.main-hand")));
        boss.getEquipment().setItemInOffHand(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.off-hand")));
        boss.getEquipment().setHelmet(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.helmet")));
        boss.getEquipment().setChestplate(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.chestplate")));
        boss.getEquipment().setLeggings(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.leggings")));
        boss.getEquipment().setBoots(BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.boots")));
    }

    private static void applyBossEffects(FileConfiguration config, String bossName, LivingEntity boss, Player player) {
        if (config.getBoolean("bosses." + bossName + ".fire_damage")) {
            boss.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false));
        }

        List<String> particleEffects = config.getStringList("bosses." + bossName + ".particle-effects");
        if (particleEffects != null) {
            for (String effect : particleEffects) {
                // Names are upper-cased before lookup, so "flame" matches FLAME. An unknown name
                // throws and stops any later entries in the list.
                Particle particle = Particle.valueOf(effect.toUpperCase());
                // Each listed particle is emitted once, at spawn time only: 30 particles spread
                // 0.5 on each axis with speed 0.1.
                boss.getWorld().spawnParticle(particle, boss.getLocation(), 30, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    private static void broadcastBossSpawn(FileConfiguration config, String bossName, Player player) {
        String spawnMessage = config.getString("bosses." + bossName + ".spawn-message");
        // Returning here also skips the sound, so a boss with no spawn message never plays its
        // spawn sound either.
        if (spawnMessage == null || spawnMessage.isEmpty()) return;
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // %boss_name% is replaced with the config key, not the display name.
            onlinePlayer.sendMessage(ChatUtil.chat(spawnMessage.replace("%boss_name%", bossName)));
        }
        String spawnSound = config.getString("bosses." + bossName + ".spawn-sound");
        if (spawnSound == null || spawnSound.isEmpty()) return;
        Sound sound = BossManager.getSound(spawnSound);
        if (sound == null) return;
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // The sound plays at each player's own location, so every online player hears it at
            // full volume, wherever the boss is.
            onlinePlayer.playSound(onlinePlayer.getLocation(), sound, 1.0F, 1.0F);
        }
    }
}
