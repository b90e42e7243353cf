/*
 * Handles clicks in the main configuration menu built by ConfigMenu and picks the action from the
 * clicked item's display name. Most options only send a chat notice. The location option stores
 * the player's current position in the main config and saves it, and the reload option rereads six
 * config holders. Clicks on real items are cancelled so nothing can be taken out of the menu.
 */
package dratanex.kinglybosses.Gui.Interactions;

import java.io.IOException;

import dratanex.kinglybosses.Gui.Menus.ConfigMenu;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ClickPrinsipalMenu implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getmenu holds only the most recently built menu, and getInventory is the view's top
        // inventory, so clicks in the player's own inventory below it also pass this check.
        if (!event.getInventory().equals(ConfigMenu.getmenu())) {
            return; // El evento no fue generado desde la Guía Principal
        }

        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        // Clicks on empty slots fall through without cancelling; the filler panes, named with a
        // single space, match no option but are still cancelled.
        if (clickedItem != null && clickedItem.getType() != Material.AIR) {
            // Verificar qué elemento fue seleccionado y realizar la acción correspondiente
            if (clickedItem.getItemMeta().getDisplayName().equals("Configure Bosses")) {
                // Acción para la opción "Configurar Bosses"
                player.sendMessage("Opening Boss Configuration Menu...");
            } else if (clickedItem.getItemMeta().getDisplayName().equals("Configure Spawn Interval")) {
                // Acción para la opción "Configurar Intervalo de Aparición"
                player.sendMessage("Opening Spawn Interval Configuration Menu...");
            } else if (clickedItem.getItemMeta().getDisplayName().equals("Configure Respawn Interval")) {
                // Acción para la opción "Configurar Intervalo de Renacimiento"
                player.sendMessage("Opening Respawn Interval Configuration Menu...");
            } else if (clickedItem.getItemMeta().getDisplayName().equals("Configure Boss Location")) {
                double x = player.getLocation().getX();
                double y = player.getLocation().getY();
                double z = player.getLocation().getZ();
                World world = player.getWorld();
                String worldName = world.getName();

                // The coordinates and world name are written to the in-memory config first and
                // then save persists them; if saving fails, the values stay set in memory but not
                // on disk.
                KinglyBosses.config.getConfig().set("general.location.coordinates.x", x);
                KinglyBosses.config.getConfig().set("general.location.coordinates.y", y);
                KinglyBosses.config.getConfig().set("general.location.coordinates.z", z);
                KinglyBosses.config.getConfig().set("general.location.world", worldName);

                try {
                    KinglyBosses.config.save();
                    player.sendMessage(ChatUtil.chat("%prefix% &6 The spawn point has been set"));
                } catch (IOException e) {
                    player.sendMessage(ChatUtil.chat("%prefix% &c The spawn point could not be saved: " + e.getMessage()));
                }

                // Sent whether or not the save succeeded.
                player.sendMessage("Opening Boss Location Configuration Menu...");

            } else if (clickedItem.getItemMeta().getDisplayName().equals("View Boss List")) {

            player.sendMessage("Viewing Boss List...");

        } else if (clickedItem.getItemMeta().getDisplayName().equals("Reload Config")) {


            KinglyBosses.attacks.reloadConfig();
            KinglyBosses.config.reloadConfig();
            KinglyBosses.configuration.reloadConfig();
            KinglyBosses.structure.reloadConfig();
            KinglyBosses.mythics.reloadConfig();
            KinglyBosses.groups.reloadConfig();
            player.sendMessage("Reloading Config...");
        } else if (clickedItem.getItemMeta().getDisplayName().equals("Other Plugin Options")) {
            // Acción para la opción "Otras Opciones del Plugin"
            player.sendMessage("Opening Other Plugin Options Menu...");
        } else if (clickedItem.getItemMeta().getDisplayName().equals("Help")) {
            // Acción para la opción "Ayuda"
            player.sendMessage("Opening Help Menu...");
        }

            // Cancelling keeps the item in its slot; it runs after the action, and a failed save
            // above is caught, so it still runs.
            event.setCancelled(true); // Cancelar el evento para evitar que el elemento sea extraído del inventario
        }
    }
}
