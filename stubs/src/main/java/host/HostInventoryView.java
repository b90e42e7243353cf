// Host stand-in: what a player has open — a top inventory above the player's own.
package host;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

final class HostInventoryView implements InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    HostInventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return top instanceof HostInventory h ? h.title : "Chest";
    }

    @Override
    public Inventory getInventory(int rawSlot) {
        return rawSlot < 0 || rawSlot >= top.getSize() + 36 ? null : rawSlot < top.getSize() ? top : bottom;
    }

    /** Top slots keep their number; below them come the player's slots 9-35, then the hotbar 0-8. */
    @Override
    public int convertSlot(int rawSlot) {
        int below = rawSlot - top.getSize();
        return below < 0 ? rawSlot : below < 27 ? below + 9 : below - 27;
    }
}
