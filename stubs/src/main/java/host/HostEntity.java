// Host stand-in: an entity in a world, with a numeric id.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;

class HostEntity implements Entity {
    final HostServer server;
    private final int id;
    private final UUID uuid;
    private final EntityType type;
    private final Map<String, MetadataValue> metadata = new ConcurrentHashMap<>();
    private volatile Location location;
    private volatile EntityDamageEvent lastDamageCause;
    private volatile String customName;
    private volatile boolean customNameVisible;
    volatile boolean removed;

    HostEntity(HostServer server, EntityType type, Location location) {
        this(server, type, location, UUID.randomUUID());
    }

    HostEntity(HostServer server, EntityType type, Location location, UUID uuid) {
        this.server = server;
        this.id = server.nextEntityId();
        this.uuid = uuid;
        this.type = type;
        this.location = location.clone();
    }

    /** "#3 ZOMBIE" */
    String describe() {
        return "#" + id + " " + type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        // This always succeeds with no checks; Bukkit's teleport returns false for a dead entity
        // or one carrying passengers.
        location = to.clone();
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        Location here = location;
        for (HostEntity e : server.entities.values()) {
            Location l = e.location;
            // Only positions are compared; Bukkit tests bounding boxes grown by x, y and z, so it
            // can also find entities whose position lies just outside.
            if (e != this && e.isValid() && l.getWorld() == here.getWorld() && Math.abs(l.getX() - here.getX()) <= x
                    && Math.abs(l.getY() - here.getY()) <= y && Math.abs(l.getZ() - here.getZ()) <= z) {
                near.add(e);
            }
        }
        return near;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public void remove() {
        removed = true;
        server.entities.remove(id);
    }

    @Override
    public boolean isDead() {
        return removed;
    }

    @Override
    public boolean isValid() {
        return !removed;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public void sendMessage(String message) {
    }

    /** The custom name, else the type's name ("Wither Skeleton"). */
    @Override
    public String getName() {
        if (customName != null) {
            return customName;
        }
        StringBuilder b = new StringBuilder();
        for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
            b.append(b.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return b.toString();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
    }

    @Override
    public boolean hasPermission(String name) {
        return isOp();
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }
}
