// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    /** The item in the slot, null when it is empty. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Fills matching stacks, then free slots from the first; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
