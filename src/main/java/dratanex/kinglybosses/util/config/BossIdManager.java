/*
 * Keeps a static map from boss name to UUID, backed by boss_data.yml in the plugin's data folder.
 * The constructor fills the map from the file. Each change through generateBossId or removeBossId
 * then rewrites the whole file. The static methods rely on plugin and dataFile, so one instance
 * must be constructed before they are called.
 */
package dratanex.kinglybosses.util.config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class BossIdManager {
    private static JavaPlugin plugin;
    /**
     * The map is static and loading only adds to it. Constructing again merges the file into
     * whatever the map already holds.
     */
    private static Map<String, UUID> bossIdMap = new HashMap<>();
    private static File dataFile;

    public BossIdManager(final JavaPlugin plugin) {
        BossIdManager.plugin = plugin;
        dataFile = new File(plugin.getDataFolder(), "boss_data.yml");
        this.loadBossData();
    }

    private void loadBossData() {
        if (!dataFile.exists()) {
            return;
        }
        final FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
        // Each top-level key is a boss name holding a boss-id child. A missing or malformed id
        // makes UUID.fromString throw, which stops the loading of the remaining names.
        for (final String bossName : config.getKeys(false)) {
            final UUID bossId = UUID.fromString(config.getString(bossName + ".boss-id"));
            bossIdMap.put(bossName, bossId);
        }
    }

    public static void saveBossData() {
        // A fresh configuration is built, so the saved file contains exactly the map's entries and
        // nothing else it held before.
        final FileConfiguration config = new YamlConfiguration();
        for (final Map.Entry<String, UUID> entry : bossIdMap.entrySet()) {
            config.set(entry.getKey() + ".boss-id", entry.getValue().toString());
        }
        try {
            config.save(dataFile);
        } catch (final IOException e) {
            // The write error is only printed. The in-memory map keeps the change even if the file
            // was not updated.
            e.printStackTrace();
        }
    }

    public static UUID generateBossId(final String bossName, LivingEntity bossEntity) {
        final UUID bossId = UUID.randomUUID();
        // A new random id replaces any earlier id for the same name.
        bossIdMap.put(bossName, bossId);
        saveBossData();
        // Asignar el ID del boss como metadato a la entidad
        bossEntity.setMetadata("boss-id", new FixedMetadataValue(plugin, bossId.toString()));
        return bossId;
    }


    public static UUID getBossId(final String bossName) {
        return bossIdMap.get(bossName);
    }

    public static void removeBossId(final String bossName) {
        bossIdMap.remove(bossName);
        saveBossData();
    }
}
