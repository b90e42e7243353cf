// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.inventory;

public interface InventoryHolder {
}
