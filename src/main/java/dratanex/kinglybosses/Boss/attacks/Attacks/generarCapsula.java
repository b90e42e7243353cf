/*
 * Builds a temporary structure around a player from configuration. The attack's shape name selects
 * Structures.<shape>, whose blocks entries are a material name, a space, and x,y,z offsets. Each
 * offset from the player's location that holds air gets the material and is recorded, and it can
 * trigger build particles. A delayed task then optionally plays remove particles, sets every
 * recorded location back to air and clears the list. The returned list is that same list, so
 * callers holding it see it emptied once the task runs.
 */
package dratanex.kinglybosses.Boss.attacks.Attacks;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.particles.ParticleUsage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Builds the shape named by attacks.<attackName>.shape from Structures.<shape> around a player, then
 * removes it after Time_Remove. Returns where it placed blocks.
 */
public class generarCapsula {
    private static final String STRUCTURES_PATH = "Structures.";
    private static final String ATTACKS_PATH = "attacks.";
    private static final String EFFECTS_ON_BUILD_PATH = ".effects_on_build.";
    private static final String EFFECTS_ON_REMOVE_PATH = ".effects_on_remove.";
    private static final String BLOCKS_PATH = ".blocks";
    private static final String PARTICLE_TYPE_PATH = ".particle";
    /**
     * Created on the first startParticles call and shared by every later call.
     */
    private static ParticleUsage particleUsage;

    public static List<Location> generarCapsula(Player player, String attackName) {
        FileConfiguration config = KinglyBosses.structure.getConfig();
        String shape = KinglyBosses.attacks.getConfig().getString(ATTACKS_PATH + attackName + ".shape");
        // Divided by 50 when scheduling, so it is read as milliseconds: 5000 gives a 100-tick
        // delay. A missing value gives 0.
        long timeRemove = config.getLong(STRUCTURES_PATH + shape + ".Time_Remove");

        List<Location> currentStructure = new ArrayList<>();

        config.getStringList(STRUCTURES_PATH + shape + BLOCKS_PATH).forEach(blockString -> {
            try {
                // A single space separates the material from the coordinates, so STONE 1,2,3 gives
                // two parts; extra spaces make more parts and the entry is skipped.
                String[] parts = blockString.split(" ");
                if (parts.length != 2) {
                    KinglyBosses.instance.getLogger().warning("Formato de bloque incorrecto: " + blockString);
                    return;
                }

                Material material = Material.getMaterial(parts[0].toUpperCase());
                if (material == null) {
                    KinglyBosses.instance.getLogger().warning("Material no encontrado: " + parts[0]);
                    return;
                }

                String[] coords = parts[1].split(",");
                if (coords.length != 3) {
                    KinglyBosses.instance.getLogger().warning("Coordenadas incorrectas: " + parts[1]);
                    return;
                }

                int x = Integer.parseInt(coords[0]);
                int y = Integer.parseInt(coords[1]);
                int z = Integer.parseInt(coords[2]);

                // Offsets are added to the player's exact, possibly fractional position, and the
                // block containing the result is used.
                Location blockLocation = player.getLocation().add(x, y, z);
                // Only air is replaced, so blocks already present are neither changed nor
                // recorded, and the removal task leaves them alone.
                if (blockLocation.getBlock().getType() == Material.AIR) {
                    blockLocation.getBlock().setType(material);
                    currentStructure.add(blockLocation);
                    if (config.getBoolean(STRUCTURES_PATH + shape + EFFECTS_ON_BUILD_PATH + "enabled")) {
                        startParticles(blockLocation, config.getString(STRUCTURES_PATH + shape + EFFECTS_ON_BUILD_PATH + PARTICLE_TYPE_PATH), false);
                    }
                }
            } catch (NumberFormatException e) {
                KinglyBosses.instance.getLogger().severe("Error al procesar coordenadas en: " + blockString + " - " + e.getMessage());
            }
        });

        new BukkitRunnable() {
            @Override
            public void run() {
                if (config.getBoolean(STRUCTURES_PATH + shape + EFFECTS_ON_REMOVE_PATH + "enabled")) {
                    currentStructure.forEach(location -> startParticles(location, config.getString(STRUCTURES_PATH + shape + EFFECTS_ON_REMOVE_PATH + PARTICLE_TYPE_PATH), false));
                }
                // Recorded locations are set to air whatever they hold at that moment, since their
                // current type is not checked.
                currentStructure.forEach(location -> location.getBlock().setType(Material.AIR));
                currentStructure.clear();
            }
        }.runTaskLater(KinglyBosses.instance, timeRemove / 50);
        return currentStructure;
    }

    public static void startParticles(Location location, String particleType, boolean continuous) {
        if(particleUsage == null) particleUsage = new ParticleUsage();
        particleUsage.startParticleEffect(location, particleType, continuous);
    }
}
