/*
 * Starts the server in a fresh folder and checks what enabling writes and prints: the default
 * files, the loaded counts, the update check against a local UpdateServer, the language fallback
 * and the boss data already on disk.
 */
package dratanex.kinglybosses;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import host.UpdateServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends ServerTest {

    @Test
    void enablesWritesDefaultsCountsFilesAndSaysGoodbye() throws IOException {
        String out = start();
        // Each default file must exist after enabling, including the language file under idioms/.
        for (String file : new String[]{"config.yml", "boss.yml", "attacks.yml", "items.yml", "itemgroups.yml", "groups.yml",
                "structure.yml", "particles.yml", "Mytic.yml", "user_data.yml", "idioms/en.yml"}) {
            assertTrue(dataFile(file).exists(), file);
        }
        assertTrue(out.contains("Bosses: \u00a7f1 loaded"), out);
        assertTrue(out.contains("Attacks: \u00a7f6 loaded"), out);
        assertTrue(out.contains("Structures: \u00a7f1 loaded"), out);
        assertTrue(out.contains("ItemsGroups: \u00a7f1 loaded"), out);
        // Nothing answers at the update URL: one warning, and the plug-in still enables.
        assertEquals(1, out.split("Could not check for updates", -1).length - 1, out);
        assertTrue(Files.readString(dataFile("logs.txt").toPath()).contains("KinglyBosses plugin has been enabled!"));
        assertTrue(run("stop").contains("See you next time!"));
    }

    @Test
    void updateCheckTellsWhetherANewerVersionExists() throws IOException {
        // 4.0 runs: only a higher published version is news, compared part by part.
        for (String published : new String[]{"4.1", "4.0", "3.9"}) {
            // A new local update server is started for each version and answers for resource
            // 116419 with that version; its port goes into the update URL.
            UpdateServer updates = UpdateServer.start(0, Map.of("116419", published));
            try {
                set("config.yml", "settings.update-url", "http://localhost:" + updates.port() + "/update?resource=%id%");
                String out = start();
                // Comparing the two booleans ties each message to its case: 4.1 must print the
                // newer-version line and not the latest-version line, while 4.0 and 3.9 must do
                // the opposite.
                assertEquals(published.equals("4.1"), out.contains("A new version is available: 4.1 (you have 4.0)"), out);
                assertEquals(!published.equals("4.1"), out.contains("You are running the latest version (4.0)"), out);
            } finally {
                updates.stop();
            }
        }
    }

    @Test
    void unknownLanguageFallsBackToEnglish() throws IOException {
        set("config.yml", "settings.language", "xx");
        String out = start();
        assertTrue(out.contains("Falling back to 'en.yml'"), out);
        assertTrue(out.contains("KinglyBosses plugin has been enabled!"), out);
        // The English messages are in use, so a non-op still gets the permission refusal.
        run("join alice");
        assertTrue(run("cmd alice kboss list").contains("You don't have permission"));
    }

    @Test
    void bossDataOnDiskIsLoadedAndKept() throws IOException {
        // The SkeletonLord entry written before start must survive the save that the spawn causes,
        // alongside the new ZombieKing entry of 200.0.
        YamlConfiguration saved = new YamlConfiguration();
        saved.set("bosses.SkeletonLord.Rhealth", 80.0);
        saved.save(dataFile("boss_data.yml"));
        start();
        run("join alice op", "cmd alice kboss spawn ZombieKing");
        assertEquals(80.0, data("boss_data.yml").getDouble("bosses.SkeletonLord.Rhealth"));
        assertEquals(200.0, data("boss_data.yml").getDouble("bosses.ZombieKing.Rhealth"));
    }
}
