// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

public interface Nameable {
    String getCustomName();

    void setCustomName(String name);
}
