/*
 * Spawns a configured mob and registers it. invocar reads attacks.<attackName> for the mob type,
 * name tag, attack damage, movement speed, health and spawn message. It spawns the entity at the
 * given coordinates, applies those values, stores it in bossEntities under its UUID string and
 * broadcasts the message to online players. getYourBoss looks up that map by the same UUID string.
 */
package dratanex.kinglybosses.Boss.attacks.invoke;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Invocke {

    /**
     * Keyed by the summoned entity's UUID, so every mob of every summon stays registered until it
     * dies (InvockeDeath removes it then).
     */
    public static final Map<String, LivingEntity> bossEntities = new HashMap<>();

    public static void invocar(String attackName, double x, double y, double z, World world) {
        FileConfiguration config = KinglyBosses.attacks.getConfig();
        if (world == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world does not exist"));
            return;
        }
        Location location = new Location(world, x, y, z);
        // valueOf throws when type_Mob is missing or is not an exact EntityType name, and the cast
        // on the next line fails for a non-living type.
        EntityType entityType = EntityType.valueOf(config.getString("attacks." + attackName + ".type_Mob"));
        LivingEntity boss = (LivingEntity) world.spawnEntity(location, entityType);
        String bossDisplayName = ChatUtil.chat(config.getString("attacks." + attackName + ".tag"));
        boss.setCustomName(bossDisplayName);
        double bossDamage = config.getDouble("attacks." + attackName + ".attack-damage");
        // getAttribute returns null when the entity type lacks that attribute, which the branches
        // below report instead of failing.
        AttributeInstance attributeInstance = boss.getAttribute(Attribute.ATTACK_DAMAGE);
        AttributeInstance speedAttribute = boss.getAttribute(Attribute.MOVEMENT_SPEED);
        if (speedAttribute != null) {
            double bossSpeed = config.getDouble("attacks." + attackName + ".movement-speed", 0.8);
            speedAttribute.setBaseValue(bossSpeed);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% Error: Could not modify movement speed. Attribute instance is null."));
        }
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(bossDamage);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% Error: Could not modify attack damage. Attribute instance is null."));
        }
        boss.setCustomNameVisible(true);
        bossEntities.put(boss.getUniqueId().toString(), boss);
        // Max health is set to 100 before setHealth, because Bukkit rejects a health above the
        // current maximum.
        AttributeInstance maxHealthAttribute = boss.getAttribute(Attribute.MAX_HEALTH);
        double newMaxHealth = 100;
        if (maxHealthAttribute != null) {
            maxHealthAttribute.setBaseValue(newMaxHealth);
        }
        // Configured health above 100, or none, is replaced by 50. Otherwise it is used as given.
        if (config.getDouble("attacks." + attackName + ".health") > newMaxHealth) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% You have exceeded the maximum life limit and the default life will be set."));
            boss.setHealth(50);
        } else {
            // A negative configured health makes setHealth throw, and 0 kills the mob.
            boss.setHealth(config.getDouble("attacks." + attackName + ".health", 50));
        }
        boss.setAI(true);
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendMessage(ChatUtil.chat(config.getString("attacks." + attackName + ".spawn-message")));
        }
    }
    /**
     * The key is the UUID string used in invocar, not the display name.
     */
    public static LivingEntity getYourBoss(String bossName) {
        return bossEntities.get(bossName);
    }
}
