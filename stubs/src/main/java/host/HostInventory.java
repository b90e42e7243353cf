// Host stand-in: an inventory (a menu made by the plug-in, or a player's).
package host;

import java.util.HashMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class HostInventory implements Inventory {
    final String title;
    private final ItemStack[] items;

    HostInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** The slots that addItem fills. */
    int storageSize() {
        return items.length;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        return item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i] == null) {
                throw new IllegalArgumentException("addItem was handed a null stack at position " + i);
            }
            ItemStack stack = stacks[i];
            int amount = stack.getAmount();
            // Only the item's own stack limit is used; Bukkit's addItem also caps stacks at the
            // inventory's maximum stack size.
            int max = stack.getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
                    ItemStack in = getItem(slot);
                    if (pass == 0 ? in != null && in.isSimilar(stack) && in.getAmount() < max : in == null) {
                        ItemStack target = in != null ? in : stack.clone();
                        int have = in != null ? in.getAmount() : 0;
                        int put = Math.min(amount, max - have);
                        target.setAmount(have + put);
                        items[slot] = target;
                        amount -= put;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = stack.clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
