/*
 * Spawns a configured boss by name and prepares it: it picks a spawn point from the boss's own
 * settings or from the general settings, spawns the configured entity type there, then applies its
 * name, speed, attack damage, optional equipment and health. Per-boss keys are read from
 * KinglyBosses.configuration under bosses.<name>, while the prefix, general location and broadcast
 * flag come from KinglyBosses.config. The entity is stored in BossManager's boss map, and
 * BossManager.spawnBoss is called before the spawn sound and message go out to online players. A
 * missing world stops the method before anything is spawned.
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
import org.bukkit.inventory.ItemStack;

public class BossCreation {
    public static void summonBoss(String bossName) {
        FileConfiguration config = KinglyBosses.configuration.getConfig();
        double x, y, z;
        String worldName;
        // When spawnZone is false or absent, getBoolean yields false and the general location is
        // used; a missing coordinate key reads as 0.0.
        if (config.getBoolean("bosses." + bossName + ".spawnZone")) {
            // Lógica para obtener la ubicación específica del jefe
            x = config.getDouble("bosses." + bossName + ".location.coordinates.x");
            y = config.getDouble("bosses." + bossName + ".location.coordinates.y");
            z = config.getDouble("bosses." + bossName + ".location.coordinates.z");
            worldName = config.getString("bosses." + bossName + ".location.world");
        } else {
            // Lógica para obtener la ubicación general
            x = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.x");
            y = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.y");
            z = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.z");
            worldName = KinglyBosses.config.getConfig().getString("general.location.world");
        }

        // A null world name means the location.world key is absent, and an unknown or unloaded
        // world makes getWorld return null; both cases log the same message and spawn nothing.
        if (worldName == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "The specified world does not exist"));
            return;
        }
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "The specified world does not exist"));
            return;
        }
        Location location = new Location(world, x, y, z);
        // mob-type must be the exact name of an EntityType constant, because valueOf throws on an
        // unknown or null value before anything is spawned.
        EntityType entityType = EntityType.valueOf(config.getString("bosses." + bossName + ".mob-type"));
        // The cast requires the configured type to spawn a living entity; any other type throws
        // ClassCastException after the entity is already in the world.
        LivingEntity boss = (LivingEntity) world.spawnEntity(location, entityType);

        String bossDisplayName = ChatUtil.chat(config.getString("bosses." + bossName + ".display-name"));

        boss.setCustomName(bossDisplayName);

        double bossDamage = config.getDouble("bosses." + bossName + ".attack-damage");
        // Attack damage is read here but only applied further down, after movement speed; an
        // entity type without the attribute gets a console error instead of a change.
        AttributeInstance attributeInstance = boss.getAttribute(Attribute.ATTACK_DAMAGE);

        AttributeInstance speedAttribute = boss.getAttribute(Attribute.MOVEMENT_SPEED);

        if (speedAttribute != null) {
            // Obtener el valor de movement-speed desde la configuración del jefe o utilizar un valor predeterminado
            double bossSpeed = config.getDouble("bosses." + bossName + ".movement-speed", 0.8);

            // Establecer la velocidad de movimiento en el atributo
            speedAttribute.setBaseValue(bossSpeed);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify movement speed. Attribute instance is null."));
        }

        if (attributeInstance != null) {
            attributeInstance.setBaseValue(bossDamage);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify attack damage. Attribute instance is null."));
        }


        boolean isEquipmentEnabled = config.getBoolean("bosses." + bossName + ".enable-equipment");
        if (isEquipmentEnabled) {
            // Obtener los ítems de la configuración utilizando el método getItemStack de BossManager
            ItemStack mainHandItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.main-hand"));
            ItemStack offHandItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.off-hand"));
            ItemStack helmetItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.helmet"));
            ItemStack chestplateItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.chestplate"));
            ItemStack leggingsItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.leggings"));
            ItemStack bootsItem = BossManager.getItemStack(config.getString("bosses." + bossName + ".equipment.boots"));

            // Establecer los ítems en el equipo del boss
            if (boss.getEquipment() != null) {
                boss.getEquipment().setItemInMainHand(mainHandItem);
                boss.getEquipment().setItemInOffHand(offHandItem);
                boss.getEquipment().setHelmet(helmetItem);
                boss.getEquipment().setChestplate(chestplateItem);
                boss.getEquipment().setLeggings(leggingsItem);
                boss.getEquipment().setBoots(bootsItem);
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not set equipment. Boss or equipment is null."));
            }
        }

        boss.setCustomNameVisible(true);

        BossManager.getBossEntities().put(bossName, boss);

        // Max health is fixed at 200 whatever the configured health is, and it is raised before
        // setHealth because Bukkit rejects a health value above the entity's current maximum.
        AttributeInstance maxHealthAttribute = boss.getAttribute(Attribute.MAX_HEALTH);
        double newMaxHealth = 200.0;

        if (maxHealthAttribute != null) {
            maxHealthAttribute.setBaseValue(newMaxHealth);
        }
        // Example: health 250 exceeds 200, so a warning is logged and the boss starts at 50;
        // health 150 is used as is; with no health key this check sees 0.0, and the fallback in
        // the else branch gives 200.
        if (config.getDouble("bosses." + bossName + ".health") > newMaxHealth) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "You have exceeded the maximum life limit and the default life will be set."));

            boss.setHealth(50);
        } else {
            boss.setHealth(config.getDouble("bosses." + bossName + ".health", newMaxHealth));
        }

        boss.setAI(true);

        // By the time this runs, the boss is already stored in getBossEntities under the same name
        // and has its health, equipment and AI set.
        BossManager.spawnBoss(bossName);

        // A missing or empty spawn-sound skips both the sound and the spawn message, and the
        // message is only sent along with a valid sound.
        String spawnSound = config.getString("bosses." + bossName + ".spawn-sound");
        if (spawnSound != null && !spawnSound.equals("")) {
            Sound sound = BossManager.getSound(spawnSound);
            if (sound != null) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
                    // The message goes to each online player rather than to the console, and only
                    // when general.broadcastBossSpawn is true.
                    if (KinglyBosses.config.getConfig().getBoolean("general.broadcastBossSpawn")) {
                        player.sendMessage(ChatUtil.chat(config.getString("bosses." + bossName + ".spawn-message")));
                    }
                }
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Nombre de sonido inválido: " + spawnSound));
            }
        }
    }
}
