// Stand-in for the MythicMobs API, written for the host stand-in in stubs/.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.mobs.MobExecutor;
import org.bukkit.plugin.java.JavaPlugin;

/** The "MythicMobs" plugin: loaded by the host when plugins/MythicMobs/mobs.yml exists. */
public class MythicBukkit extends JavaPlugin {
    private static MythicBukkit plugin;
    private MobExecutor mobManager;

    public static MythicBukkit inst() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        mobManager = new MobExecutor(getDataFolder());
    }

    @Override
    public void onDisable() {
        plugin = null;
    }

    public MobExecutor getMobManager() {
        return mobManager;
    }
}
