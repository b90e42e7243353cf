/*
 * Spawns a boss mob described under attacks.<attackName> in the attacks configuration and
 * remembers it by that attack name. invocar reads the type, tag, damage, speed, health and spawn
 * message from that section and applies them to the new entity. It stores the entity in a static
 * map before health is set, and getYourBoss reads from that map. A second spawn under the same
 * name replaces the earlier entry.
 */
package dratanex.kinglybosses.invoke;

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
     * Keyed by attack name, one entity per name. put overwrites the previous entity, and nothing
     * in this class removes entries.
     */
    private static final Map<String, LivingEntity> bossEntities = new HashMap<>();
    /**
     * Spawns the mob set under attacks.<attackName>, applies name, speed, damage and health, then
     * announces it to every online player. A null world only logs and returns.
     */
    public static void invocar(final String attackName, double x, double y, double z, World world) {
        final FileConfiguration config = KinglyBosses.attacks.getConfig();
        if (world == null){
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "The specified world does not exist"));
            return;
        }
        final Location location = new Location(world, x, y, z);
        // type_Mob must match an EntityType constant name exactly. A missing key makes valueOf
        // throw NullPointerException and an unknown name makes it throw IllegalArgumentException,
        // both before anything is spawned.
        final EntityType entityType = EntityType.valueOf(config.getString("attacks."+attackName+".type_Mob"));
        // The cast needs a living mob type. A non-living type spawns the entity first and then
        // throws ClassCastException.
        final LivingEntity boss = (LivingEntity) world.spawnEntity(location, entityType);
        final String bossDisplayName = ChatUtil.chat(config.getString("attacks." + attackName + ".tag"));
        boss.setCustomName(bossDisplayName);
        // A missing attack-damage key reads as 0.
        final double bossDamage = config.getDouble("attacks."+attackName+".attack-damage");
        final AttributeInstance attributeInstance = boss.getAttribute(Attribute.ATTACK_DAMAGE);
        final AttributeInstance speedAttribute = boss.getAttribute(Attribute.MOVEMENT_SPEED);
        if (speedAttribute != null) {
            // If movement-speed is absent, the speed falls back to 0.8.
            final double bossSpeed = config.getDouble("attacks."+attackName+".movement-speed", 0.8);
            speedAttribute.setBaseValue(bossSpeed);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify movement speed. Attribute instance is null."));
        }
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(bossDamage);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify attack damage. Attribute instance is null."));
        }
        boss.setCustomNameVisible(true);
        bossEntities.put(attackName, boss);
        final AttributeInstance maxHealthAttribute = boss.getAttribute(Attribute.MAX_HEALTH);
        // 100 is used both as the new max health and as the limit that the configured health is
        // compared against.
        double newMaxHealth = 100.0;
        if (maxHealthAttribute != null) {
            maxHealthAttribute.setBaseValue(newMaxHealth);
        }
        // For example, health 150 gives 50 and health 80 gives 80. A missing key gives 50 too.
        if (config.getDouble("attacks."+attackName+".health") > newMaxHealth) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "You have exceeded the maximum life limit and the default life will be set."));
            boss.setHealth(50);
        } else {
            boss.setHealth(config.getDouble("attacks." + attackName + ".health", 50));
        }
        boss.setAI(true);
        for (final Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendMessage(
                    ChatUtil.chat(config.getString("attacks."+attackName+".spawn-message"))
            );
        }
    }

    /**
     * Returns null for a name that invocar has never stored.
     */
    public static LivingEntity getYourBoss(final String bossName) {
        return bossEntities.get(bossName);
    }
}
