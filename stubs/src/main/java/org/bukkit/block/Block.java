// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    Block getRelative(int modX, int modY, int modZ);

    World getWorld();
}
