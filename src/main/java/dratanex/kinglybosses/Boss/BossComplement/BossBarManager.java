/*
 * Keeps one Bukkit boss bar per boss name in a static concurrent map and controls who can see it.
 * createBoss adds a bar, updateBossBar sets its progress from health, and removeBossBar drops it
 * from the map. addPlayer applies the config's distance and permission rules, and the move
 * listener re-applies them as players walk, removing players who leave the radius. The distance
 * rule measures from BossLocationHelper.getBossLocation.
 */
package dratanex.kinglybosses.Boss.BossComplement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dratanex.kinglybosses.Boss.interactions.BossLocationHelper;
import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class BossBarManager implements Listener {

    private static final Map<String, BossBar> bossBars = new ConcurrentHashMap<>();
    private static final JavaPlugin plugin = JavaPlugin.getProvidingPlugin(BossBarManager.class);



    public static void createBoss(String bossName, String title, BarColor color, BarStyle style) {
        // An empty flag array gives no darken or fog effects. A second call with the same name
        // replaces the map entry.
        BossBar bossBar = Bukkit.createBossBar(title, color, style, new BarFlag[0]);
        bossBars.put(bossName, bossBar);
    }

    @SuppressWarnings("deprecation")
    public static void addPlayer(String bossName, Player player) {
        // Measures from the player's current position.
        addPlayer(bossName, player, player.getLocation());
    }

    /**
     * The location is the one the distance rule measures from: during a move the player still
     * stands where the move starts, so onPlayerMove passes where it ends.
     */
    @SuppressWarnings("deprecation")
    public static void addPlayer(String bossName, Player player, Location location) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            FileConfiguration config = KinglyBosses.config.getConfig();
            boolean distanceEnabled = config.getBoolean("otherOptions.bossHealthBar.display_distance.enabled");
            boolean permissionEnabled = config.getBoolean("otherOptions.bossHealthBar.permission_based_display.enabled");

            // The rules are combined with OR. An enabled distance rule or an enabled permission
            // rule is enough to show the bar, and with both disabled everyone sees it. For
            // example, with only distance enabled and a radius of 50, a player 60 blocks away
            // matches no branch and is not added.
            if (distanceEnabled && isWithinDistance(location, bossName)) {
                bossBar.addPlayer(player);
            } else if (permissionEnabled && player.hasPermission(config.getString("otherOptions.bossHealthBar.permission_based_display.permission"))) {
                bossBar.addPlayer(player);
            } else if (!distanceEnabled && !permissionEnabled) {
                bossBar.addPlayer(player);
            }
        }
    }

    public static void updateBossBar(String bossName, double currentHealth, double maxHealth) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            // The value is clamped to 0..1 because setProgress rejects values outside that range.
            // For example, 150/200 gives 0.75, and a killing hit leaving -10 gives 0.
            double healthPercentage = Math.max(0, Math.min(1, currentHealth / maxHealth));
            bossBar.setProgress(healthPercentage);
        }
    }

    public static void removeBossBar(String bossName) {
        // The bar always leaves the map, so it gets no further updates. Its viewers are cleared
        // only when hide_on_death is enabled; otherwise they keep seeing the last progress.
        BossBar bossBar = bossBars.remove(bossName);
        if (bossBar != null) {
            if (KinglyBosses.config.getConfig().getBoolean("otherOptions.bossHealthBar.hide_on_death.enabled")) {
                bossBar.removeAll();
            }
        }
    }

    public static boolean isWithinDistance(Location location, String bossName) {
        Location bossLocation = BossLocationHelper.getBossLocation(bossName);
        // A player in another world is out of range (distanceSquared throws across worlds).
        if (bossLocation != null && bossLocation.getWorld().equals(location.getWorld())) {
            double radius = KinglyBosses.config.getConfig().getDouble("otherOptions.bossHealthBar.display_distance.radius", 50);
            // Comparing squared distances avoids a square root, so the default radius of 50 means
            // within 2500.
            return location.distanceSquared(bossLocation) <= radius * radius;
        }
        return false;
    }

    public static Location getBossLocation(String bossName) {
        FileConfiguration config = KinglyBosses.config.getConfig();
        // The world falls back to general.location.world. Coordinates are read directly under
        // location and default to 0.
        String worldName = config.getString("bosses." + bossName + ".location.world", config.getString("general.location.world"));
        double x = config.getDouble("bosses." + bossName + ".location.x", 0);
        double y = config.getDouble("bosses." + bossName + ".location.y", 0);
        double z = config.getDouble("bosses." + bossName + ".location.z", 0);
        if (worldName != null && Bukkit.getWorld(worldName) != null) {
            return new Location(Bukkit.getWorld(worldName), x, y, z);
        }
        return null;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // A positive squared distance means the position changed, so events that only turn the
        // head are ignored.
        if (event.getFrom().distanceSquared(event.getTo()) > 0) {
            Player player = event.getPlayer();
            boolean distanceEnabled = KinglyBosses.config.getConfig().getBoolean("otherOptions.bossHealthBar.display_distance.enabled");
            // Iterating a ConcurrentHashMap key set does not throw if bars are added or removed
            // during the loop.
            for (String bossName : bossBars.keySet()) {
                // addPlayer still applies the permission rules. With distance display disabled
                // the distance does not count; otherwise the bar is removed out of range.
                if (!distanceEnabled || isWithinDistance(event.getTo(), bossName)) {
                    addPlayer(bossName, player, event.getTo());
                } else {
                    BossBar bossBar = bossBars.get(bossName);
                    if (bossBar != null) {
                        bossBar.removePlayer(player);
                    }
                }
            }
        }
    }
}
