// Stand-in for the MythicMobs API, written for the host stand-in in stubs/.
package io.lumine.mythic.api.adapters;

import org.bukkit.entity.Entity;

public interface AbstractEntity {
    Entity getBukkitEntity();
}
