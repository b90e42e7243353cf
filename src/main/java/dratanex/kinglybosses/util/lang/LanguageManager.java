/*
 * Loads a single YAML language file and serves strings and string lists from it. The file is
 * idioms/<lang>.yml inside the plugin's data folder. At construction, lang comes from the lang key
 * in KinglyBosses.config, with eua-mx as the default. For example, lang: en loads idioms/en.yml.
 * loadLanguageFile can be called again to replace the active file. getString and getStringList
 * read from whichever file was loaded last.
 */
package dratanex.kinglybosses.util.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {

    private final JavaPlugin plugin;
    private FileConfiguration langConfig;

    public LanguageManager(final JavaPlugin plugin) {
        this.plugin = plugin;
        this.loadDefaultLanguage();
    }

    private void loadDefaultLanguage() {
        plugin.saveDefaultConfig();
        // This reads KinglyBosses.config rather than plugin.getConfig(), so that static config
        // must be set up before a LanguageManager is constructed.
        this.loadLanguageFile(KinglyBosses.config.getConfig().getString("lang", "eua-mx"));
    }

    public void loadLanguageFile(final String lang) {
        final File languagesDirectory = new File(plugin.getDataFolder(), "idioms");
        // Verificar si el directorio existe y crearlo si no
        if (!languagesDirectory.exists()) {
            if (!languagesDirectory.mkdirs()) {
                // Manejar el error de creación del directorio, en este caso envíamos un mensaje.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("Error: Unable to create language directory."));
                // When this return is taken, langConfig keeps its previous value. On the first
                // load that value is still null.
                return;
            }
        }
        final String langFileName = lang + ".yml";
        final Path path =  Paths.get(languagesDirectory.toString(), langFileName);
        this.langConfig = this.getConfigFromFile(path.toFile());
    }

    private FileConfiguration getConfigFromFile(final File file) {
        final FileConfiguration config = new YamlConfiguration();
        try {
            // A missing file is only reported here. load then throws FileNotFoundException, which
            // is caught below. The result is an empty configuration, so getString returns null and
            // getStringList returns an empty list.
            if (!file.exists()) {
                System.out.println("File not found: " + file.getAbsolutePath());
            }
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getString(final String key) {
        return this.langConfig.getString(key);
    }
    public List<String> getStringList(final String key) {
        return this.langConfig.getStringList(key);
    }
}
