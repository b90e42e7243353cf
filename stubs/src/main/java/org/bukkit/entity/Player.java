// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    String getDisplayName();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
