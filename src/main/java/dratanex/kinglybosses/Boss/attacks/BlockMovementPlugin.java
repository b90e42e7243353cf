/*
 * Runs block animations described in the movements configuration. start walks the direct children
 * of the movements section and hands each one's values to processMovement. processMovement places
 * every listed block at its position in the world named world, then starts a task that runs once
 * per tick. On each tick it places the same block types at points interpolated from each block's
 * start toward one shared target, and the task cancels itself after duration ticks. Blocks placed
 * on earlier ticks are not cleared, so each block leaves a trail along its path.
 */
package dratanex.kinglybosses.Boss.attacks;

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

        for (String key : config.getConfigurationSection("movements").getKeys(false)) {
            Map<String, Object> movementData = config.getConfigurationSection("movements." + key).getValues(false);
            processMovement(movementData);
        }
    }

    private void processMovement(Map<String, Object> movementData) {
        String name = (String) movementData.get("name");
        // blocks is a YAML list of maps, each with a type name matching a Material constant and a
        // position map with integer x, y and z; animation arrives as a nested ConfigurationSection
        // that holds speed, duration and target.
        List<Map<String, Object>> blocks = (List<Map<String, Object>>) movementData.get("blocks");
        ConfigurationSection animation = (ConfigurationSection) movementData.get("animation");

        World world = Bukkit.getWorld("world");

        // If there is no world named world, nothing is placed and no task starts.
        if (world != null) {
            for (Map<String, Object> blockData : blocks) {
                Map<String, Integer> position = (Map<String, Integer>) blockData.get("position");
                Material type = Material.valueOf((String) blockData.get("type"));

                Block block = world.getBlockAt(position.get("x"), position.get("y"), position.get("z"));
                block.setType(type);
            }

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
                    if (ticks >= duration) {
                        cancel();
                        return;
                    }

                    for (Map<String, Object> blockData : blocks) {
                        Map<String, Integer> position = (Map<String, Integer>) blockData.get("position");
                        Material type = Material.valueOf((String) blockData.get("type"));

                        double newX = interpolate(position.get("x"), targetX, speed, ticks, duration);
                        double newY = interpolate(position.get("y"), targetY, speed, ticks, duration);
                        double newZ = interpolate(position.get("z"), targetZ, speed, ticks, duration);

                        Block block = world.getBlockAt((int) newX, (int) newY, (int) newZ);
                        block.setType(type);
                    }

                    // Only on the last tick, players whose block position equals the target
                    // take 10 damage, once.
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
            }.runTaskTimer(KinglyBosses.instance, 0, 1);
        }
    }

    /**
     * A linear step scaled by speed. Going from 0 to 10 with speed 1 and duration 20, tick 5 gives
     * 0 + 10 × 0.25 × 1 = 2.5, which the caller truncates to block 2; the last tick, 19, gives
     * 9.5, which becomes block 9.
     */
    private double interpolate(int start, int end, double speed, int ticks, int duration) {
        double distance = end - start;
        double progress = (double) ticks / duration;
        return start + (distance * progress * speed);
    }
}
