package dratanex.kinglybosses.gui;

import java.util.Arrays;
import java.util.List;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemDrop {

    public static void abrirMenu(String boss, Player player) {

        // The MobType menu has the same title, so the title alone does not tell the two menus
        // apart.
        Inventory menu = Bukkit.createInventory(null, 54, "Boss Type");

        // Crear el relleno con BLACK_STAINED_GLASS_PANE
        ItemStack decoration = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta decorationMeta = decoration.getItemMeta();
        if (decorationMeta != null) {
            decorationMeta.setDisplayName(" ");  // Sin nombre
            decoration.setItemMeta(decorationMeta);
        }
        for (int i = 0; i < menu.getSize(); i++) {
            // These six slots are column 4 of every row (i % 9 == 4) and form a dark divider.
            if (i == 4 || i == 13 || i == 22|| i == 31|| i == 40|| i == 49) {
                menu.setItem(i, decoration);
            }
        }

        // This runs before the config loop, which starts at slot 9, so slot 0 keeps the star.
        mostrarBossItems(boss, menu);

        FileConfiguration config = KinglyBosses.items.getConfig();

        ConfigurationSection itemsSection = config.getConfigurationSection("items");
        if (itemsSection != null) {
            // Items fill consecutive slots from 9 and pass through divider slots 13, 22, 31, 40
            // and 49, replacing those panes. At most 45 items fit before the size check stops the
            // loop.
            int slot = 9;
            // Only the direct children of items are listed, not nested keys.
            for (String item : itemsSection.getKeys(false)) {
                if (slot >= menu.getSize()) break;

                String itemType = config.getString("items." + item + ".type", "PLAYER_HEAD");
                String name = config.getString("items." + item + ".name", "No name set");
                List<String> lore = config.getStringList("items." + item + ".lore");

                // An invalid type still yields an AIR item, and slot still advances, so that slot
                // stays empty.
                ItemStack menuItem = createMenuItem(itemType, name, lore);

                // Colocar el ítem en el menú
                menu.setItem(slot, menuItem);
                slot++;
            }
        }


        // Abrir el menú para el jugador
        player.openInventory(menu);
    }

    private static void mostrarBossItems(String boss, Inventory menu) {
        ItemStack bossItems = new ItemStack(Material.NETHER_STAR);
        ItemMeta bossItemsMeta = bossItems.getItemMeta();
        if (bossItemsMeta != null) {
            bossItemsMeta.setDisplayName("Boss Items");
            bossItemsMeta.setLore(Arrays.asList("Drop 1", "Drop 2", "Drop 3"));
            bossItems.setItemMeta(bossItemsMeta);
        }
        menu.setItem(0, bossItems);  // Mostrar los drops en el slot 0
    }

    private static ItemStack createMenuItem(String materialName, String name, List<String> lore) {
        // Intentar cargar el material desde el nombre
        Material material = Material.matchMaterial(materialName);

        if (material == null) {
            // Material inválido
            ChatUtil.chat("Invalid material type: " + materialName);
            return new ItemStack(Material.AIR);  // Retornar un ítem vacío si el material es inválido
        }

        // Crear el ítem con el material encontrado
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        // This happens for AIR, e.g. type "AIR", which has no meta.
        if (meta == null) {
            return item;  // Retornar el ítem sin meta si no se pudo obtener
        }

        // Establecer el nombre del ítem
        meta.setDisplayName(name);

        // Establecer la descripción del ítem usando setLore() y List<String>
        meta.setLore(lore); // Pasar directamente la lista de strings

        // Agregar datos persistentes
        NamespacedKey key = new NamespacedKey(KinglyBosses.getInstance(), "custom_key");
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "custom_value");

        // Establecer el meta del ítem
        item.setItemMeta(meta);

        return item;
    }

}
