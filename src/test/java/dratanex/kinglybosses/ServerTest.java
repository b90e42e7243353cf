package dratanex.kinglybosses;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dratanex.kinglybosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.Boss.interactions.DeathAcount;

import host.ConsoleServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the console server in-process, with the plug-in from the class path, in a fresh server
 * folder for each test.
 */
abstract class ServerTest {

    @TempDir
    Path folder;
    ConsoleServer server;

    /** Before start: the default file as the plug-in will find it, with one key changed. */
    void set(String file, String path, Object value) throws IOException {
        File target = dataFile(file);
        if (!target.exists()) {
            target.getParentFile().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/" + file)) {
                Files.copy(in, target.toPath());
            }
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(target);
        yaml.set(path, value);
        yaml.save(target);
    }

    File dataFile(String file) {
        return folder.resolve("plugins/KinglyBosses/" + file).toFile();
    }

    YamlConfiguration data(String file) {
        return YamlConfiguration.loadConfiguration(dataFile(file));
    }

    /**
     * Starts the server (the plug-in's statics are left from the last test, so they are reset).
     * The update check asks this machine, where nothing answers, unless the test set another URL.
     */
    String start() {
        try {
            if (!data("config.yml").getString("settings.update-url", "").startsWith("http://localhost")) {
                set("config.yml", "settings.update-url", "http://localhost:1/update?resource=%id%");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BossManager.getBossEntities().clear();
        BossManager.activeTimer = null;
        BossManager.type = null;
        DeathAcount.respawnCounters.clear();
        BossDamageListener.borrar();
        server = ConsoleServer.start(folder.toFile(), null);
        return server.output();
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.run(line));
        }
        return out.toString();
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
