package dratanex.kinglybosses.Boss.invoke;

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

    public static final Map<String, LivingEntity> bossEntities = new HashMap<>();
    /**
     * Spawns the mob configured under attacks.<attackName> at the given coordinates and registers it by
     * that attack name. type_Mob must name an EntityType constant of a living mob, or valueOf or
     * the cast throws before anything spawns.
     */
    public static void invocar(String attackName, double x, double y, double z, World world) {
        FileConfiguration config = KinglyBosses.attacks.getConfig();

        if (world == null) {
            // Manejar el caso cuando el mundo especificado no existe
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "The specified world does not exist"));
            return;
        }

        Location location = new Location(world, x, y, z );
        // A null or unknown type_Mob throws here, so a bad key never leaves a half-configured
        // entity.
        EntityType entityType = EntityType.valueOf(config.getString("attacks." + attackName + ".type_Mob"));
        LivingEntity boss = (LivingEntity) world.spawnEntity(location, entityType);
        // Establecer el nombre del mob
        String bossDisplayName = ChatUtil.chat(config.getString("attacks." + attackName + ".tag"));
        boss.setCustomName(bossDisplayName);
        // Establecer el daño
        double bossDamage = config.getDouble("attacks." + attackName + ".attack-damage");
        AttributeInstance attributeInstance = boss.getAttribute(Attribute.ATTACK_DAMAGE);
        // Obtener la instancia de atributo y modificar la velocidad de movimiento
        AttributeInstance speedAttribute = boss.getAttribute(Attribute.MOVEMENT_SPEED);
        if (speedAttribute != null) {
            // The 0.8 default applies only when movement-speed is absent from the config.
            double bossSpeed = config.getDouble("attacks." + attackName + ".movement-speed", 0.8); // Obtener la velocidad del mob desde la configuración, valor por defecto: 0.8
            speedAttribute.setBaseValue(bossSpeed);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify movement speed. Attribute instance is null."));
        }
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(bossDamage);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "Error: Could not modify attack damage. Attribute instance is null."));
        }
        // Establecer la visibilidad de etiquetas
        boss.setCustomNameVisible(true);
        // Se guarda el boss para poder acceder a el mas adelante
        bossEntities.put(attackName, boss);
        // se establece la salud maxima de 100
        AttributeInstance maxHealthAttribute = boss.getAttribute(Attribute.MAX_HEALTH);
        // Max health is raised before setHealth, because Bukkit rejects a health value above the
        // current maximum.
        double newMaxHealth = 100.0;
        if (maxHealthAttribute != null) {
            maxHealthAttribute.setBaseValue(newMaxHealth);
        }
        // se verifica que no se exceda el valro de vida maximo
        if(config.getDouble("attacks." + attackName + ".health") > newMaxHealth){
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("prefix") + "You have exceeded the maximum life limit and the default life will be set."));
            boss.setHealth(50);
        } else {
            boss.setHealth(config.getDouble("attacks." + attackName + ".health", 50));
        }
        // para que se mueva el boss por el mapa
        boss.setAI(true);
        // Para mandar un mensaje a todos los jugadores
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()){onlinePlayer.sendMessage(ChatUtil.chat(config.getString("attacks." + attackName + ".spawn-message")));}
    }
    /**
     * Returns null when no boss was spawned under this attack name.
     */
    public static LivingEntity getYourBoss(String bossName) {
        return bossEntities.get(bossName);

    }

}
