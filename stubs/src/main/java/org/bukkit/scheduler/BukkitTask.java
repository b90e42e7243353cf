// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
