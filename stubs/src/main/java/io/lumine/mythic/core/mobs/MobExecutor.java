// Stand-in for the MythicMobs API, written for the host stand-in in stubs/.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.mobs.MythicMob;
import java.io.File;
import java.util.Locale;
import java.util.Optional;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** The mobs of mobs.yml in the MythicMobs folder: {@code Name: {Type: ZOMBIE}}. */
public class MobExecutor {
    private final File mobsFile;

    public MobExecutor(File dataFolder) {
        this.mobsFile = new File(dataFolder, "mobs.yml");
    }

    public Optional<MythicMob> getMythicMob(String name) {
        // mobs.yml is read again on every lookup, so edits show at once; MythicMobs loads its mobs
        // at startup and on reload.
        ConfigurationSection mob = name == null ? null : YamlConfiguration.loadConfiguration(mobsFile).getConfigurationSection(name);
        if (mob == null || mob.getString("Type") == null) {
            return Optional.empty();
        }
        EntityType type = EntityType.valueOf(mob.getString("Type").toUpperCase(Locale.ROOT));
        // The level argument is ignored in this stub.
        return Optional.of((at, level) -> {
            World world = at.getWorld() == null ? null : Bukkit.getWorld(at.getWorld());
            if (world == null) {
                throw new IllegalArgumentException("No world named " + at.getWorld() + " to spawn " + name + " in");
            }
            Entity entity = world.spawnEntity(new Location(world, at.getX(), at.getY(), at.getZ()), type);
            entity.setCustomName(name);
            entity.setCustomNameVisible(true);
            return new ActiveMob(() -> entity);
        });
    }
}
