package dratanex.kinglybosses.gui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ConfigMenu {

    public static void abrirMenu(String boss, Player player) {
        // Crear el inventario
        Inventory menu = Bukkit.createInventory(null, 54, "§6Boss Configuration:" + boss);

        bosses.put(player.getUniqueId(), boss);
        // Reads bosses.<boss>.mob-type and uses ZOMBIE when that key is absent.
        String mobType = KinglyBosses.configuration.getConfig().getString("bosses." + boss + ".mob-type", "ZOMBIE");

        // Mapear mobType a un material de cabeza
        Material headMaterial = getMobHeadMaterial(mobType);

        // Crear los ítems
        ItemStack headItem = createHeadItem(headMaterial, boss);

        ItemStack activeItem = createActiveItem(KinglyBosses.configuration.getConfig().getBoolean("bosses." + boss + ".enabled"));
        ItemStack respawnItem = createMenuItem(Material.CLOCK, "§eBoss Respawn", "§7Toggle boss respawn");
        ItemStack mobTypeItem = createMenuItem(Material.ZOMBIE_SPAWN_EGG, "§eMob Type", "§7Set the type of mob for the boss");

        ItemStack nameItem = createMenuItem(Material.NAME_TAG, "§eName", "§7Set the name of the boss");
        ItemStack healthItem = createMenuItem(Material.GOLDEN_APPLE, "§eHealth", "§7Set the health of the boss");
        ItemStack attackItem = createMenuItem(Material.DIAMOND_SWORD, "§eAttack Damage", "§7Set the attack damage of the boss");
        ItemStack equipmentItem = createMenuItem(Material.DIAMOND_CHESTPLATE, "§eEquipment", "§7Set the equipment of the boss");
        ItemStack itemDropItem = createMenuItem(Material.DIAMOND, "§eItem Drop", "§7Set the item dropped by the boss");
        ItemStack itemhandItem = createMenuItem(Material.BLAZE_ROD, "§eItem in Hand", "§7Set the item held by the boss");

        // Colocar los ítems en el menú
        menu.setItem(4, headItem);
        // The buttons sit on the odd slots from 19 to 35. Slot 4 is the centre of the top row.
        menu.setItem(19, activeItem);
        menu.setItem(21, respawnItem);
        menu.setItem(23, mobTypeItem);
        menu.setItem(25, nameItem);
        menu.setItem(27, healthItem);
        menu.setItem(29, attackItem);
        menu.setItem(31, equipmentItem);
        menu.setItem(33, itemDropItem);
        menu.setItem(35, itemhandItem);

        // Abrir el menú para el jugador
        player.openInventory(menu);
    }

    // Método para crear un ítem del menú
    private static ItemStack createMenuItem(Material material, String name, String... lore) {
        // Every button gets custom_key = custom_value in its persistent data. The head item from
        // createHeadItem gets no such tag.
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));

        NamespacedKey key = new NamespacedKey(KinglyBosses.getInstance(), "custom_key");
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "custom_value");

        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack createHeadItem(Material material, String bossName) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6Boss: §e" + bossName);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * True gives lime concrete and "Boss Active:Active". False gives red concrete and "Boss
     * Active:Inactive". It carries the buttons' custom_key tag, so the click listener acts on it.
     */
    private static ItemStack createActiveItem(boolean isActive) {
        // Establecer el material y el estado en función del valor de isActive
        Material material;
        String status;

        System.out.println(isActive);
        if (isActive) {
            material = Material.LIME_CONCRETE;
            status = "Active";
        } else {
            status = "Inactive";
            material = Material.RED_CONCRETE;
        }

        // Crear el ítem con el material adecuado
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("Boss Active:" + status); // Usar la variable status
        meta.getPersistentDataContainer().set(new NamespacedKey(KinglyBosses.getInstance(), "custom_key"), PersistentDataType.STRING, "custom_value");
        item.setItemMeta(meta);
        return item;
    }


    // Método para mapear el tipo de mob a un material de cabeza de Minecraft
    private static Material getMobHeadMaterial(String mobType) {
        // Appends _HEAD to the upper-cased entity name, so "skeleton" becomes SKELETON_HEAD. An
        // unknown entity name, or one with no matching head material, yields PLAYER_HEAD.
        try {
            // Comprobar si mobType es un tipo de entidad válido
            EntityType entityType = EntityType.valueOf(mobType.toUpperCase());

            // Mapear el tipo de entidad a la cabeza correspondiente
            if (entityType != null) {
                // Esto puede ser por ejemplo, ZOMBIE_HEAD, SKELETON_HEAD, etc.
                Material headMaterial = Material.matchMaterial(entityType.name() + "_HEAD");
                if (headMaterial != null) {
                    return headMaterial;
                }
            }
        } catch (IllegalArgumentException e) {
            // Si no es un tipo válido, se devuelve un valor por defecto
        }

        // Si no es un tipo válido, devolver un material por defecto
       return Material.PLAYER_HEAD;
    }

    /**
     * abrirMenu never sets this field. getboss returns null until other code assigns it.
     */
    public static String bossName;
    /** The boss whose menu each player opened last, by UUID; bossName is shared by all players. */
    public static final Map<UUID, String> bosses = new HashMap<>();
    public static String getboss(){
        return bossName;
    }
}
