/*
 * Spawns a MythicMobs mob at a spot read from the mythics config. Under "mythics.<name>" it reads
 * the X, Y and Z coordinates, the world, the mob type (MobName) and the level (MobLevel). The mob
 * is spawned only if MythicMobs knows that type.
 */
package dratanex.kinglybosses.Mytics;

import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import dratanex.kinglybosses.KinglyBosses;

public class Mytic {

    private MythicMob mythicMob;

    public void spawnMythicMob(String mythicMobName) {    
        double x = KinglyBosses.mythics.getConfig().getDouble("mythics." + mythicMobName + ".X");
        double y = KinglyBosses.mythics.getConfig().getDouble("mythics." + mythicMobName + ".Y");
        double z = KinglyBosses.mythics.getConfig().getDouble("mythics." + mythicMobName + ".Z");
        String worldName = KinglyBosses.mythics.getConfig().getString("mythics." + mythicMobName + ".world");
    
        // Missing coordinates read as 0, so an entry with no X, Y or Z spawns at 0 on that axis.
        AbstractLocation location = new AbstractLocation(worldName, x, y, z);
    
    
        String mythicname = KinglyBosses.mythics.getConfig().getString("mythics." + mythicMobName + ".MobName");
        // An unknown or missing MobName gives an empty Optional, which becomes null here so
        // nothing spawns.
        MythicMob mythicMob = MythicBukkit.inst().getMobManager().getMythicMob(mythicname).orElse(null);
    
        if (mythicMob != null) {
            // A missing MobLevel reads as 0.
            int level = KinglyBosses.mythics.getConfig().getInt("mythics." + mythicMobName + ".MobLevel");
            ActiveMob activeMob = mythicMob.spawn(location, level);
            activeMob.getEntity().getBukkitEntity();
        }
    }
}
