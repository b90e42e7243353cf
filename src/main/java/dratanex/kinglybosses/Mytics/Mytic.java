package dratanex.kinglybosses.Mytics;

import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import dratanex.kinglybosses.KinglyBosses;

public class Mytic {

    private MythicMob mythicMob;

    /**
     * Reads coordinates, mob type and level from the "mythics.<name>" section; missing numbers
     * read as 0, so an absent X/Y/Z spawns at 0.
     */
    public void spawnMythicMob(String mythicMobName) {    
        double x = KinglyBosses.myt.getConfig().getDouble("mythics." + mythicMobName + ".X");
        double y = KinglyBosses.myt.getConfig().getDouble("mythics." + mythicMobName + ".Y");
        double z = KinglyBosses.myt.getConfig().getDouble("mythics." + mythicMobName + ".Z");
        String worldName = KinglyBosses.myt.getConfig().getString("mythics." + mythicMobName + ".world");
    
        AbstractLocation location = new AbstractLocation(worldName, x, y, z);
    
    
        String mythicname = KinglyBosses.myt.getConfig().getString("mythics." + mythicMobName + ".MobName");
        MythicMob mythicMob = MythicBukkit.inst().getMobManager().getMythicMob(mythicname).orElse(null);
    
        // Nothing is spawned when MobName matches no loaded MythicMob.
        if (mythicMob != null) {
            int level = KinglyBosses.myt.getConfig().getInt("mythics." + mythicMobName + ".MobLevel");
            ActiveMob activeMob = mythicMob.spawn(location, level);
            activeMob.getEntity().getBukkitEntity();
        }
    }
}
