/*
 * Places configured block sets and animates them toward a target. start walks every key under
 * movements in the movements config and passes each entry's values to processMovement.
 * processMovement sets each listed block in the world named world, then starts a task that runs
 * every tick. Each tick, the task places each block's material at a position interpolated toward
 * the animation target, and on the final tick it damages players standing on the target block. The
 * task uses the block list, world and target coordinates that were read once, when it was created.
 */
package dratanex.kinglybosses.Boss.attacks.Attacks;

import java.util.List;
import java.util.Map;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockMovementPlugin {

    public void start() {
        FileConfiguration config = KinglyBosses.movements.getConfig();

        // getConfigurationSection returns null when movements is absent, so this loop then throws.
        for (String key : config.getConfigurationSection("movements").getKeys(false)) {
            // getValues(false) returns only direct children, so nested sections such as animation
            // come back as ConfigurationSection objects, which the cast in processMovement relies
            // on.
            Map<String, Object> movementData = config.getConfigurationSection("movements." + key).getValues(false);
            processMovement(movementData);
        }
    }

    private void processMovement(Map<String, Object> movementData) {
        String name = (String) movementData.get("name");
        List<Map<String, Object>> blocks = (List<Map<String, Object>>) movementData.get("blocks");
        ConfigurationSection animation = (ConfigurationSection) movementData.get("animation");

        World world = Bukkit.getWorld("world");
        // Without that world loaded, no blocks are placed and no task starts.
        if (world == null) return;

        for (Map<String, Object> blockData : blocks) {
            Map<String, Integer> position = (Map<String, Integer>) blockData.get("position");
            // Material.valueOf needs the exact enum name and throws for an unknown one.
            Material type = Material.valueOf((String) blockData.get("type"));

            Block block = world.getBlockAt(position.get("x"), position.get("y"), position.get("z"));
            block.setType(type);
        }

        // Implementar la animación
        double speed = ((Number) animation.get("speed")).doubleValue();
        int duration = (int) animation.get("duration");
        ConfigurationSection target = animation.getConfigurationSection("target");

        int targetX = target.getInt("x");
        int targetY = target.getInt("y");
        int targetZ = target.getInt("z");

        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                // ticks runs from 0 to duration - 1, so blocks are placed duration times; with
                // duration 0 the task cancels on its first run.
                if (ticks >= duration) {
                    cancel();
                    return;
                }

                for (Map<String, Object> blockData : blocks) {
                    Map<String, Integer> position = (Map<String, Integer>) blockData.get("position");
                    Material type = Material.valueOf((String) blockData.get("type"));

                    // With start 0, target 10, speed 1 and duration 5, ticks 0 to 4 give 0, 2, 4,
                    // 6 and 8; blocks from earlier ticks are not reset, so a trail is left behind.
                    double newX = interpolate(position.get("x"), targetX, speed, ticks, duration);
                    double newY = interpolate(position.get("y"), targetY, speed, ticks, duration);
                    double newZ = interpolate(position.get("z"), targetZ, speed, ticks, duration);

                    // The cast truncates toward zero, so -2.5 becomes -2.
                    Block block = world.getBlockAt((int) newX, (int) newY, (int) newZ);
                    block.setType(type);
                }

                // On the last tick, a player on the target block takes 10 damage once.
                if (ticks == duration - 1) {
                    for (Player player : world.getPlayers()) {
                        if (player.getLocation().getBlockX() == targetX &&
                            player.getLocation().getBlockY() == targetY &&
                            player.getLocation().getBlockZ() == targetZ) {
                            player.damage(10.0);
                        }
                    }
                }
                ticks++;
            }
        }.runTaskTimer(KinglyBosses.instance, 0L, 1L);
    }

    private double interpolate(int start, int end, double speed, int ticks, int duration) {
        double distance = end - start;
        double progress = (double) ticks / duration;
        return start + (distance * progress * speed);
    }
}
