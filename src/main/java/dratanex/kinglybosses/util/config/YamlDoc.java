package dratanex.kinglybosses.util.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder. init copies the default of the same name from the
 * jar when the file is missing, then loads it.
 */
public class YamlDoc {

    private static File idiomsFolder;

    private final File file;
    private YamlConfiguration config = new YamlConfiguration();

    public YamlDoc(File folder, String fileName) {
        this.file = new File(folder, fileName);
    }

    /**
     * Fails with FileNotFoundException when the file is neither on disk nor shipped in the jar.
     */
    public void init() throws IOException {
        if (!file.exists()) {
            // The jar path is the file's path inside the data folder, e.g. "idioms/en.yml".
            File dataFolder = KinglyBosses.getInstance().getDataFolder();
            String resource = dataFolder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            try (InputStream in = KinglyBosses.getInstance().getResource(resource)) {
                if (in == null) {
                    throw new FileNotFoundException("No " + resource + " on disk or in the jar");
                }
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            }
        }
        reloadConfig();
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() throws IOException {
        config.save(file);
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static void setIdiomsFolder(File dataFolder, String language) {
        idiomsFolder = new File(dataFolder, "idioms");
    }

    public static File getMessagesFile(String fileName) {
        return new File(idiomsFolder, fileName);
    }
}
