/*
 * Builds the three-row main menu and keeps it in a static field so the click listener can
 * recognize it. Option items sit across the top and bottom rows, and the middle row is filled with
 * panes. Each item's display name is what ClickPrinsipalMenu matches on.
 */
package dratanex.kinglybosses.Gui.Menus;

import java.util.Arrays;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ConfigMenu {

    public static String bossName;
    private static Inventory mainMenu;


    public static void abrirMenu(Player player) {

        // Each call builds a fresh inventory and replaces mainMenu, so a menu another player
        // opened earlier no longer matches getmenu.
        mainMenu = Bukkit.createInventory(null, 27, "Boss Plugin Menu");
        ItemStack configureBosses = createMenuItem(Material.COMMAND_BLOCK, "Configure Bosses");
        mainMenu.setItem(0, configureBosses);
        ItemStack configureSpawnInterval = createMenuItem(Material.CLOCK, "Configure Spawn Interval");
        mainMenu.setItem(2, configureSpawnInterval);
        ItemStack configureRespawnInterval = createMenuItem(Material.CLOCK, "Configure Respawn Interval");
        mainMenu.setItem(4, configureRespawnInterval);
        ItemStack configureBossLocation = createMenuItem(Material.COMPASS, "Configure Boss Location");
        mainMenu.setItem(6, configureBossLocation);
        ItemStack viewBossList = createMenuItem(Material.BOOK, "View Boss List");
        mainMenu.setItem(8, viewBossList);
        ItemStack reloadConfig = createMenuItem(Material.ARROW, "Reload Config");
        mainMenu.setItem(18, reloadConfig);
        ItemStack otherOptions = createMenuItem(Material.REDSTONE, "Other Plugin Options");
        mainMenu.setItem(20, otherOptions);
        ItemStack help = createMenuItem(Material.BOOKSHELF, "Help");
        mainMenu.setItem(22, help);
        ItemStack filler = createMenuItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Slots 9 to 17 are the middle row; on a freshly created inventory all nine are empty, so
        // the whole row gets panes.
        for (int i = 9; i < 18; i++) {
            if (mainMenu.getItem(i) == null) {
                mainMenu.setItem(i, filler);
            }
        }

        player.openInventory(mainMenu);
    }

    /**
     * Returns null until abrirMenu has run once.
     */
    public static Inventory getmenu() {
        return mainMenu;
    }
    public static String getboss(){
        return bossName;
    }

    /**
     * Lore is the varargs as a list, which is empty here because no caller passes any. Every item
     * is also tagged with the string custom_value under the plugin-namespaced key custom_key.
     */
    private static ItemStack createMenuItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        NamespacedKey key = new NamespacedKey(KinglyBosses.instance, "custom_key");
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "custom_value");
        item.setItemMeta(meta);
        return item;
    }

}
