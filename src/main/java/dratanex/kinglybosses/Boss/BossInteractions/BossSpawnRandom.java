/*
 * Picks one boss at random, weighted by each boss's chance in the bosses section of the main
 * configuration, and summons it if the named group passes a check. Chances are read into a map and
 * scaled up to sum to one when they sum to less. They are then walked as running totals against a
 * single random draw. The group check reads the groups configuration and blocks the spawn when the
 * group has no bosses section or when any boss listed in it is not marked active. In the first
 * case it also clears BossManager's type and active timer. The picked boss comes from every
 * configured boss, not only the group's.
 */
package dratanex.kinglybosses.Boss.BossInteractions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dratanex.kinglybosses.Boss.Boss.BossSpawn;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class BossSpawnRandom {

    public static void spawnRandomBoss(String groupName) {
        FileConfiguration config = KinglyBosses.configuration.getConfig();
        ConfigurationSection bossesSection = config.getConfigurationSection("bosses");

        if (bossesSection != null) {
            List<String> bossNamesList = new ArrayList<>();
            Map<String, Double> bossProbabilities = new HashMap<>();

            // Keys come in the section's own order, and that order decides which slice of the draw
            // each boss gets below. A boss without a chance key counts as 0 and adds nothing to
            // the running total.
            for (String bossName : bossesSection.getKeys(false)) {
                bossNamesList.add(bossName);
                double bossProbability = bossesSection.getDouble(bossName + ".chance", 0.0);
                bossProbabilities.put(bossName, bossProbability);
            }

            if (!bossNamesList.isEmpty()) {
                double totalProbability = bossProbabilities.values().stream().mapToDouble(Double::doubleValue).sum();

                // Scaling keeps the relative weights: chances 0.2 and 0.3 sum to 0.5, the factor
                // is 2, and they become 0.4 and 0.6. Sums at or above one are left as they are.
                if (totalProbability < 1.0) {
                    double adjustmentFactor = 1.0 / totalProbability;

                    for (String bossName : bossNamesList) {
                        double adjustedProbability = bossProbabilities.get(bossName) * adjustmentFactor;
                        bossProbabilities.put(bossName, adjustedProbability);
                    }
                }

                Random random = new Random();
                double randomNumber = random.nextDouble();
                double cumulativeProbability = 0.0;
                String selectedBossName = null;

                // With weights 0.4 and 0.6 and a draw of 0.5, the running total is 0.4 after the
                // first boss (not reached) and 1.0 after the second, so the second is picked. When
                // the total exceeds one, earlier bosses win first: chances 0.7 and 0.6 give the
                // first boss every draw up to 0.7.
                for (String bossName : bossNamesList) {
                    double bossProbability = bossProbabilities.get(bossName);
                    cumulativeProbability += bossProbability;

                    if (randomNumber <= cumulativeProbability) {
                        selectedBossName = bossName;
                        break;
                    }
                }

                // Reached only if the running total never climbs to the draw; the boss with the
                // highest weight is then used.
                if (selectedBossName == null) {
                    selectedBossName = Collections.max(bossProbabilities.entrySet(), Map.Entry.comparingByValue()).getKey();
                }

                ConfigurationSection groupBosses = KinglyBosses.groups.getConfig().getConfigurationSection("groups." + groupName + ".bosses");
                if (groupBosses == null){
                    BossManager.type = null;
                    BossManager.activeTimer = null;
                    Bukkit.getServer().getConsoleSender().sendMessage("Groups have not been detected");
                    return;
                }

                boolean shouldSpawn = true;
                // One group entry that is inactive, or whose active key is absent (getBoolean then
                // yields false), stops the spawn for the whole group.
                for (String bossName : groupBosses.getKeys(false)) {
                    if (!KinglyBosses.groups.getConfig().getBoolean("groups." + groupName + ".bosses." + bossName + ".active") ||
                            !KinglyBosses.groups.getConfig().contains("groups." + groupName + ".bosses." + bossName)) {
                        shouldSpawn = false;
                        break;
                    }
                }

                if (shouldSpawn){
                    System.out.println("Se ha seleccionado el jefe " + selectedBossName + " para el grupo " + groupName);
                    BossSpawn.summonBoss(selectedBossName);
                }else {
                    Bukkit.getServer().getConsoleSender().sendMessage("No eligible boss found to spawn in group " + groupName);
                    return;
                }
            }
        }
    }
}
