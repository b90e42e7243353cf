/*
 * Holds the display and animation settings of one structure, read once from structures.<id> in the
 * plugin configuration when the object is built; the getters only return the stored values, and
 * nothing here reads the file again.
 */
package dratanex.kinglybosses.Boss.Structures;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Structure {

    private String id;
    private String name;
    private String schematic;
    private String animationType;
    /**
     * Seconds; StructureManager turns it into ticks by multiplying by 20.
     */
    private int animationDuration;
    /**
     * Name of a Particle constant, resolved with Particle.valueOf when the structure is animated.
     */
    private String particleEffect;

    public Structure(String id) {
        this.id = id;
        // Reading happens in the constructor, so the configuration must be loaded before any
        // Structure is created.
        loadFromConfig();
    }

    /**
     * If the section is missing, every field except id stays null or 0. If it exists, missing
     * animation keys fall back to "none", 5 seconds and SMOKE.
     */
    private void loadFromConfig() {
        FileConfiguration config = KinglyBosses.config.getConfig();
        ConfigurationSection structureSection = config.getConfigurationSection("structures." + id);
        if (structureSection != null) {
            this.name = structureSection.getString("name");
            this.schematic = structureSection.getString("schematic");
            this.animationType = structureSection.getString("animation.type", "none");
            this.animationDuration = structureSection.getInt("animation.duration", 5);
            this.particleEffect = structureSection.getString("animation.particle_effect", "SMOKE");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchematic() {
        return schematic;
    }

    public String getAnimationType() {
        return animationType;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public String getParticleEffect() {
        return particleEffect;
    }
}
