/*
 * Handles clicks on tagged items in the boss config menu and turns each into a change to the
 * boss's section of KinglyBosses.configuration. It keeps only items carrying a string under the
 * plugin's "custom_key", cancels the click, and finds the boss from ConfigMenu.bosses by the
 * player's UUID. It then either toggles the enabled flag, or picks an action by display title. The
 * actions are: a chat prompt through ChatInputListener's static fields, the mob-type menu (after
 * seeding MobTypeClickListener.mobTypes), copying held or worn item types into equipment keys, or
 * the ItemDrop menu. Each write is followed by a save.
 */
package dratanex.kinglybosses.interactions;

import java.io.IOException;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.gui.ConfigMenu;
import dratanex.kinglybosses.gui.ItemDrop;
import dratanex.kinglybosses.gui.MobType;

import lombok.SneakyThrows;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BossConfigMenuClickListener implements Listener {
    @SneakyThrows
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        // Clicks on empty slots carry no item and are ignored.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        ItemMeta meta = clickedItem.getItemMeta();
        // Both menu listeners receive every click, in any inventory, so they tell their items
        // apart only by this tag and by title; untagged items are left untouched and not
        // cancelled.
        if (meta == null || !meta.getPersistentDataContainer().has(new NamespacedKey(KinglyBosses.getInstance(), "custom_key"), PersistentDataType.STRING)) return;
        // A menu item never leaves the menu.
        event.setCancelled(true);

        // The boss being edited is the one ConfigMenu last opened for this player, not the clicked
        // item.
        String boss = ConfigMenu.bosses.get(player.getUniqueId());


        // The "enabled" flag defaults to false and is mapped to the expected title suffix; e.g.
        // false gives "Boss Active:Inactive".
        String status = createActiveItem(KinglyBosses.configuration.getConfig()
                .getBoolean("bosses." + boss + ".enabled", false)
                );
        System.out.println(status);
        // The comparison is exact and has no colour code, unlike the switch titles. With enabled
        // true, only an item titled "Boss Active:Active" matches.
        if(meta.getDisplayName().equals("Boss Active:" + status)) {
            // A missing key reads as false here, so the first toggle writes true.
            boolean isActive = KinglyBosses.configuration.getConfig().getBoolean("bosses." + boss + ".enabled");
            // Writes the negated value and saves before reporting it. The title then matches no
            // switch case, so nothing else runs for this click.
            KinglyBosses.configuration.getConfig().set("bosses." + boss + ".enabled", !isActive);
            KinglyBosses.configuration.save();
            player.sendMessage("Boss Active: " + (!isActive));
            player.closeInventory();
            System.out.println(isActive);
        }
        // Cases compare the full title, including its "§e" colour prefix.
        switch (meta.getDisplayName()) {
            case "§eName":
                handleNameInput(player, boss);
                break;
            case "§eMob Type":
                // Seeds the pending choice with the saved type, so Save in the mob menu rewrites
                // it unchanged when nothing is picked. A missing mob-type key seeds null.
                MobTypeClickListener.mobTypes.put(player.getUniqueId(), KinglyBosses.configuration.getConfig().getString("bosses." + boss + ".mob-type"));
                player.closeInventory();
                MobType.abrirMenu(boss, player);
                break;
            case "§eItem in Hand":
                ItemStack itemEnMano = player.getInventory().getItemInMainHand();
                // An empty main hand is reported, and nothing is written.
                if (itemEnMano == null || itemEnMano.getType() == Material.AIR) {
                   player.sendMessage("no tienes ningún ítem en tu mano principal.");
                   event.setCancelled(true);
                    break;
                }
                // Stores the material's enum name, e.g. a held diamond sword gives
                // "DIAMOND_SWORD".
                String tipoItem = itemEnMano.getType().toString();
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".equipment.main-hand", tipoItem);
                player.sendMessage("Has seleccionado Objeto para el jefe: " + boss + tipoItem);
                KinglyBosses.configuration.save();
                event.setCancelled(true);
                break;

            case "§eEquipment":
                PlayerInventory inventory = player.getInventory();
                ItemStack casco = inventory.getHelmet();
                ItemStack peto = inventory.getChestplate();
                ItemStack pantalones = inventory.getLeggings();
                ItemStack botas = inventory.getBoots();

                // An empty armour slot is written as "" rather than removed. Wearing only an iron
                // helmet gives helmet "IRON_HELMET" and "" for the other three keys.
                String tipoCasco = (casco != null) ? casco.getType().toString() : "";
                String tipoPeto = (peto != null) ? peto.getType().toString() : "";
                String tipoPantalones = (pantalones != null) ? pantalones.getType().toString() : "";
                String tipoBotas = (botas != null) ? botas.getType().toString() : "";
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".equipment.helmet", tipoCasco);
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".equipment.chestplate", tipoPeto);
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".equipment.leggings", tipoPantalones);
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".equipment.boots", tipoBotas);
                player.sendMessage("Has seleccionado Armadura para el jefe: " + boss);
                KinglyBosses.configuration.save();
                event.setCancelled(true);
                // Saves KinglyBosses.config as well as configuration.
                KinglyBosses.config.save();
                break;
            case "§eBoss Respawn":
                player.sendMessage("Boss Respawn option clicked!");
                player.closeInventory();
                break;
            case "§eItem Drop":
                // Opens the drop menu without closing this one first.
                ItemDrop.abrirMenu(boss, player);
                break;
        }
    }

    /**
     * Returns at once; ChatInputListener runs the rest on the server thread when the player's chat
     * line arrives, and the config menu reopens then.
     */
    @SneakyThrows
    public void handleNameInput(Player player, String boss) {
        // The menu is closed so the player can type, and it comes back when the callback runs.
        player.sendMessage("Ingresa el nombre en el chat");
        player.closeInventory();
        // Registers whose chat line ChatInputListener should capture.
        dratanex.kinglybosses.util.ChatInputListener.setPlayer(player);
        // Clears any earlier input, so the callback cannot read a previous answer.
        dratanex.kinglybosses.util.ChatInputListener.clearInput();

        dratanex.kinglybosses.util.ChatInputListener.waitingForInput = true;

        // Espera a que el jugador escriba el nombre en el chat
        dratanex.kinglybosses.util.ChatInputListener.then = () -> {
            String name = dratanex.kinglybosses.util.ChatInputListener.input;

            // With null input nothing is written, and the menu still reopens.
            if (name != null) {
                KinglyBosses.configuration.getConfig().set("bosses." + boss + ".display-name", name);
                try {
                    KinglyBosses.configuration.save();
                    player.sendMessage("Nombre guardado correctamente.");
                } catch (IOException e) {
                    player.sendMessage("Error al guardar el nombre: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                player.sendMessage("No se proporcionó un nombre.");
            }
            ConfigMenu.abrirMenu(boss, player);
        };
    }

    /**
     * Maps the flag to the title suffix compared against the toggle item's title.
     */
    private static String createActiveItem(boolean active) {
        String status;
        if (active) {
            status = "Active";
        } else {
            status = "Inactive";
        }
        return status;
    }
}
