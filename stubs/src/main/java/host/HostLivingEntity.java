// Host stand-in: a living entity — health, attributes, equipment, potion effects, damage and death.
package host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Monster;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

class HostLivingEntity extends HostEntity implements LivingEntity {
    private static final Map<EntityType, Double> MAX_HEALTH = Map.ofEntries(Map.entry(EntityType.SPIDER, 16.0),
            Map.entry(EntityType.CAVE_SPIDER, 12.0), Map.entry(EntityType.ENDERMAN, 40.0), Map.entry(EntityType.WITCH, 26.0),
            Map.entry(EntityType.VINDICATOR, 24.0), Map.entry(EntityType.EVOKER, 24.0), Map.entry(EntityType.PILLAGER, 24.0),
            Map.entry(EntityType.RAVAGER, 100.0), Map.entry(EntityType.VEX, 14.0), Map.entry(EntityType.IRON_GOLEM, 100.0),
            Map.entry(EntityType.WITHER, 300.0), Map.entry(EntityType.ENDER_DRAGON, 200.0), Map.entry(EntityType.WARDEN, 500.0),
            Map.entry(EntityType.COW, 10.0), Map.entry(EntityType.PIG, 10.0), Map.entry(EntityType.SHEEP, 8.0), Map.entry(EntityType.CHICKEN, 4.0));
    private static final Map<EntityType, Material> DROPS = Map.ofEntries(Map.entry(EntityType.ZOMBIE, Material.ROTTEN_FLESH),
            Map.entry(EntityType.HUSK, Material.ROTTEN_FLESH), Map.entry(EntityType.DROWNED, Material.ROTTEN_FLESH),
            Map.entry(EntityType.ZOMBIE_VILLAGER, Material.ROTTEN_FLESH), Map.entry(EntityType.SKELETON, Material.BONE),
            Map.entry(EntityType.STRAY, Material.BONE), Map.entry(EntityType.WITHER_SKELETON, Material.COAL),
            Map.entry(EntityType.SPIDER, Material.STRING), Map.entry(EntityType.CAVE_SPIDER, Material.STRING),
            Map.entry(EntityType.CREEPER, Material.GUNPOWDER), Map.entry(EntityType.BLAZE, Material.BLAZE_ROD),
            Map.entry(EntityType.ENDERMAN, Material.ENDER_PEARL), Map.entry(EntityType.WITCH, Material.GLASS_BOTTLE),
            Map.entry(EntityType.VINDICATOR, Material.EMERALD), Map.entry(EntityType.EVOKER, Material.TOTEM_OF_UNDYING),
            Map.entry(EntityType.COW, Material.BEEF), Map.entry(EntityType.CHICKEN, Material.FEATHER));

    private record Active(PotionEffect effect, long end) {
    }

    private final Map<Attribute, HostAttribute> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, Active> effects = new ConcurrentHashMap<>();
    private final HostPlayerInventory equipment = new HostPlayerInventory();
    volatile double health;
    volatile boolean dead;

    HostLivingEntity(HostServer server, EntityType type, Location location) {
        this(server, type, location, UUID.randomUUID());
    }

    HostLivingEntity(HostServer server, EntityType type, Location location, UUID uuid) {
        super(server, type, location, uuid);
        boolean player = type == EntityType.PLAYER;
        attributes.put(Attribute.MAX_HEALTH, new HostAttribute(this, Attribute.MAX_HEALTH, MAX_HEALTH.getOrDefault(type, 20.0)));
        attributes.put(Attribute.ATTACK_DAMAGE, new HostAttribute(this, Attribute.ATTACK_DAMAGE, player ? 1 : 2));
        attributes.put(Attribute.MOVEMENT_SPEED, new HostAttribute(this, Attribute.MOVEMENT_SPEED, player ? 0.1 : 0.25));
        health = getMaxHealth();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    @Override
    public void damage(double amount) {
        hurt(amount, null);
    }

    @Override
    public void damage(double amount, Entity source) {
        hurt(amount, source);
    }

    /** Fires the damage event; unless it is cancelled, deals the damage (dying at 0). Returns whether it was dealt. */
    boolean hurt(double amount, Entity source) {
        if (dead || removed) {
            return false;
        }
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        server.callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        setLastDamageCause(event);
        // The whole event damage is subtracted; the game would also apply armour, effects and the
        // invulnerability time after a hit, none of which happen here.
        health = Math.max(0, health - event.getDamage());
        if (health <= 0) {
            die();
        }
        return true;
    }

    /** EntityDeathEvent, then (unless cancelled) the entity is gone. */
    void die() {
        List<ItemStack> drops = new ArrayList<>();
        if (DROPS.containsKey(getType())) {
            // Each listed type drops one fixed item; the game rolls loot tables, so real drops
            // vary in kind and count.
            drops.add(new ItemStack(DROPS.get(getType())));
        }
        EntityDeathEvent event = new EntityDeathEvent(this, drops, HostServer.MONSTERS.contains(getType()) ? 5 : 1);
        server.callEvent(event);
        if (!event.isCancelled()) {
            dead = true;
            // Drops and experience are only printed, not spawned in the world as the game does.
            remove();
            List<String> dropped = event.getDrops().stream().map(d -> d.getType() + " x" + d.getAmount()).toList();
            HostServer.print("[death] " + describe() + " died at " + HostServer.at(getLocation()) + "; drops " + dropped + ", exp " + event.getDroppedExp());
        }
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double value) {
        if (value < 0 || value > getMaxHealth()) {
            throw new IllegalArgumentException("Health " + value + " is outside 0.." + getMaxHealth() + " for " + describe());
        }
        boolean alive = !dead;
        health = value;
        if (value == 0 && alive) {
            die();
        }
    }

    @Override
    public double getMaxHealth() {
        return attributes.get(Attribute.MAX_HEALTH).getValue();
    }

    @Override
    public boolean isDead() {
        return dead || removed;
    }

    @Override
    public boolean isValid() {
        return !dead && !removed;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        long d = effect.getDuration();
        // Any effect of the same type is replaced outright and true is always returned; the game
        // merges with an existing effect and can refuse one the entity is immune to.
        effects.put(effect.getType(), new Active(effect, d < 0 || d == Integer.MAX_VALUE ? Long.MAX_VALUE : server.scheduler.currentTick() + d));
        return true;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        long now = server.scheduler.currentTick();
        return effects.values().stream().map(a -> a.end() == Long.MAX_VALUE ? a.effect()
                : new PotionEffect(a.effect().getType(), (int) (a.end() - now), a.effect().getAmplifier())).toList();
    }

    void expireEffects(long now) {
        effects.values().removeIf(a -> a.end() <= now);
    }

    void clearEffects() {
        effects.clear();
    }

    @Override
    public void setAI(boolean ai) {
        // The stand-in's mobs do not move by themselves.
    }

    @Override
    public boolean hasLineOfSight(Entity other) {
        // Only the worlds are compared; the game also traces a line between the entities and fails
        // when blocks are in the way.
        return other.getWorld() == getWorld();
    }

    static class HostMob extends HostLivingEntity implements Mob {
        HostMob(HostServer server, EntityType type, Location location) {
            super(server, type, location);
        }

        @Override
        public void setTarget(LivingEntity target) {
            // The stand-in's mobs neither move nor attack by themselves, so a target changes nothing.
        }
    }

    static final class HostMonster extends HostMob implements Monster {
        HostMonster(HostServer server, EntityType type, Location location) {
            super(server, type, location);
        }
    }
}
