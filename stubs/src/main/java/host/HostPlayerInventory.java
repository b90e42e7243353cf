// Host stand-in: a player's inventory (main hand slot 0, armour 36-39, off hand 40); mobs keep their equipment in one too.
package host;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class HostPlayerInventory extends HostInventory implements PlayerInventory, EntityEquipment {
    HostPlayerInventory() {
        super(41, "Inventory");
    }

    @Override
    int storageSize() {
        return 36;
    }

    private ItemStack hand(int slot) {
        ItemStack item = getItem(slot);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public ItemStack getItemInMainHand() {
        // This is always slot 0 here, while Bukkit reads the selected hotbar slot.
        return hand(0);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(39);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(38);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(37);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(37, leggings);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(36);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(36, boots);
    }
}
