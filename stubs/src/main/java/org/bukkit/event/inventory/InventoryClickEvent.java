// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int whichSlot;
    private final Inventory clickedInventory;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.whichSlot = view.convertSlot(rawSlot);
        this.clickedInventory = view.getInventory(rawSlot);
    }

    public int getSlot() {
        return whichSlot;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The item in the clicked slot, null when it is empty. */
    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(whichSlot);
    }
}
