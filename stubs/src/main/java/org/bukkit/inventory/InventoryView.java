// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();

    HumanEntity getPlayer();

    String getTitle();

    /** The inventory that holds the raw slot (top slots first, then the player's), null outside the view. */
    Inventory getInventory(int rawSlot);

    /** The slot index, within its own inventory, of a raw slot of the view. */
    int convertSlot(int rawSlot);
}
