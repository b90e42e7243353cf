// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.inventory;

public interface EntityEquipment {

    void setItemInMainHand(ItemStack item);

    void setItemInOffHand(ItemStack item);

    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);
}
