/*
 * Handles clicks in the mob-type menu, acting only on tagged items in the player's open top
 * inventory. A mob title records a pending choice in the shared mobTypes map and reopens the menu.
 * Save writes that choice to the boss's mob-type key and returns to the config menu, while Cancel
 * returns without writing. The map is seeded by BossConfigMenuClickListener when the player
 * enters, and the boss comes from ConfigMenu.bosses.
 */
package dratanex.kinglybosses.interactions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.gui.ConfigMenu;
import dratanex.kinglybosses.gui.MobType;
import dratanex.kinglybosses.util.ChatUtil;

import lombok.SneakyThrows;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles clicks in the mob-type menu: mob buttons store a choice in mobTypes, and Save writes that
 * choice into the boss's "mob-type" key.
 */
public class MobTypeClickListener implements Listener {
    /**
     * Each player's choice, by UUID. Opening this menu from the config menu starts it at the boss's
     * saved type, and Save writes it.
     */
    public static final Map<UUID, String> mobTypes = new HashMap<>();
    @SneakyThrows
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();


        Inventory clickedInventory = event.getClickedInventory();

        // Clicks in the player's own inventory below the menu are ignored; only the open top
        // inventory counts.
        if (clickedInventory == null || !clickedInventory.equals(player.getOpenInventory().getTopInventory())) return;

        ItemStack clickedItem = event.getCurrentItem();


        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        ItemMeta meta = clickedItem.getItemMeta();
        // The same plugin tag the config menu uses marks items of this menu.
        if (meta == null || !meta.getPersistentDataContainer().has(new NamespacedKey(KinglyBosses.getInstance(), "custom_key"), PersistentDataType.STRING)) return;

        // This is the boss the config menu last opened for this player. It is used both for
        // writing and for reopening menus.
        String boss = ConfigMenu.bosses.get(player.getUniqueId());
        // Titles are compared against ChatUtil.chat output for the same text, so menu items must
        // be built with matching colour codes to be recognised.
        String cancel = ChatUtil.chat("&cCancel");
        String warning = ChatUtil.chat("&cWarning");
        String save = ChatUtil.chat("&2Save");

        String itemName = meta.getDisplayName();
         // Cancel discards nothing from mobTypes; it only leaves the menu without writing.
         if(itemName != null && itemName.equals(cancel)) {
             event.setCancelled(true);
             player.closeInventory();
             ConfigMenu.abrirMenu(boss, player);
         }
        // The Warning item does nothing but cancel the click.
        if(itemName.equals(warning)) {
            event.setCancelled(true);

        }
        if(itemName.equals(save)) {
            player.closeInventory();
            event.setCancelled(true);
            // Writes the chosen type to bosses.<boss>.mob-type, e.g. "WITHER_SKELETON".
            KinglyBosses.configuration.getConfig().set("bosses." + boss + ".mob-type", mobTypes.get(player.getUniqueId()));
            KinglyBosses.configuration.save();
            ConfigMenu.abrirMenu(boss, player);
        }
        // Each mob title maps to an entity type name, e.g. "Whiter Skeleton" to "WITHER_SKELETON",
        // and the menu is reopened. A mob button, like every item here, never leaves the menu.
        event.setCancelled(true);
        // Cancel, Save and Warning titles also reach this switch, but they match no case.
        switch (itemName) {
            case "Enderman":
                // Records the pending choice only. It is written to the config solely by Save.
                mobTypes.put(player.getUniqueId(), "ENDERMAN");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Skeleton":
                mobTypes.put(player.getUniqueId(), "SKELETON");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Whiter Skeleton":
                mobTypes.put(player.getUniqueId(), "WITHER_SKELETON");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Spider":
                mobTypes.put(player.getUniqueId(), "SPIDER");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Zombie Villager":
                mobTypes.put(player.getUniqueId(), "ZOMBIE_VILLAGER");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Blaze":
                mobTypes.put(player.getUniqueId(), "BLAZE");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Vindicator":
                mobTypes.put(player.getUniqueId(), "VINDICATOR");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Zombie":
                mobTypes.put(player.getUniqueId(), "ZOMBIE");
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "Witch":

                break;
            case "Vex":

        }
    }
    /**
     * Returns the shared static map itself, so changes through it affect every player's pending
     * choice.
     */
    public Map<UUID, String> mob() {
        return mobTypes;
    }

    /**
     * Raises the waiting flag; when the player's chat line arrives, ChatInputListener saves it as
     * display-name here and the config menu reopens.
     */
    @SneakyThrows
    public void handleNameInput(Player player, String boss) {
        player.sendMessage("Ingresa el nombre en el chat");
        player.closeInventory();
        dratanex.kinglybosses.util.ChatInputListener.setPlayer(player);
        dratanex.kinglybosses.util.ChatInputListener.clearInput();

        dratanex.kinglybosses.util.ChatInputListener.waitingForInput = true;
        // The name is written without a null check. A save failure is only printed to the error
        // stream before the config menu reopens.
        dratanex.kinglybosses.util.ChatInputListener.then = () -> {
            String name = dratanex.kinglybosses.util.ChatInputListener.input;
            KinglyBosses.configuration.getConfig().set("bosses." + boss + ".display-name", name);
            try {
                KinglyBosses.configuration.save();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ConfigMenu.abrirMenu(boss, player);
        };
    }
}
