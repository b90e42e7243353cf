// Host stand-in: a world — its blocks (AIR until set), entities, particles and sounds.
package host;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

final class HostWorld implements World {
    private final HostServer server;
    private final String name;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();

    HostWorld(HostServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new HostBlock(x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return server.spawn(this, location, type);
    }

    @Override
    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 1);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    /** A particle that takes data is refused without data of its type. */
    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle.getDataType() != Void.class && !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException(particle + " is spawned with " + particle.getDataType().getSimpleName() + " data, not with " + data);
        }
        HostServer.print("[particle] " + particle + " x" + count + " at " + HostServer.at(location) + (data == null ? "" : ", " + data));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        HostServer.print("[sound] " + sound + " at " + HostServer.at(location) + ", volume " + volume + ", pitch " + pitch);
    }

    private final class HostBlock implements Block {
        private final int x;
        private final int y;
        private final int z;

        HostBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private String key() {
            return x + "," + y + "," + z;
        }

        @Override
        public Material getType() {
            return blocks.getOrDefault(key(), Material.AIR);
        }

        @Override
        public void setType(Material type) {
            if (type.isAir()) {
                blocks.remove(key());
            } else {
                // No physics or neighbour updates follow a change here, unlike Bukkit's setType,
                // which applies physics by default.
                blocks.put(key(), type);
            }
        }

        @Override
        public Block getRelative(int modX, int modY, int modZ) {
            return new HostBlock(x + modX, y + modY, z + modZ);
        }

        @Override
        public World getWorld() {
            return HostWorld.this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HostBlock b && b.getWorld() == getWorld() && b.key().equals(key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }
}
