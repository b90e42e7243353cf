// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    protected InventoryView transaction;

    public InventoryEvent(InventoryView transaction) {
        this.transaction = transaction;
    }

    /** The inventory at the top of the view. */
    public Inventory getInventory() {
        return transaction.getTopInventory();
    }
}
