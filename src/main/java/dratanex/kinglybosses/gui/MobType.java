/*
 * Builds and opens a 54-slot "Boss Type" chest where one player picks a boss's mob type. abrirMenu
 * reads that player's pending choice from MobTypeClickListener.mobTypes by UUID and turns it into
 * a spawn egg through getMobHeadMaterial for the header at slot 4. It then lays out the egg
 * buttons and the cancel, save and warning items. Every item placed carries the same custom_key
 * string tag in its persistent data.
 */
package dratanex.kinglybosses.gui;

import java.util.Arrays;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.interactions.MobTypeClickListener;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class MobType {
    public static void abrirMenu(String boss, Player player) {

        System.out.println(boss);
        Inventory menu = Bukkit.createInventory(null, 54, "Boss Type");
        // This is the player's choice in the listener, which starts at the boss's saved type. Null
        // falls back to ZOMBIE.
        String mobType = MobTypeClickListener.mobTypes.get(player.getUniqueId());

        // Si mobType es null, se usa "ZOMBIE" por defecto
        if (mobType == null) {
            mobType = "ZOMBIE";
        }

        // Mapear mobType a un huevo de generación
        Material headMaterial = getMobHeadMaterial(mobType);
        // For a pending choice of "blaze", the header becomes a blaze spawn egg named after the
        // boss, with both name and lore passed through ChatUtil.chat.
        ItemStack head = createMenuItem(headMaterial, "&6" + boss, "&7Boss: " + boss);
        // Crear ítems para cada tipo de mob con nombres representativos
        ItemStack zombie = createMobTypeItem(Material.ZOMBIE_SPAWN_EGG, "Zombie", "&7Type: Zombie");
        createMobTypeItem(Material.ENDERMAN_SPAWN_EGG, "Enderman", "&7Type: Enderman");
        ItemStack skeleton = createMobTypeItem(Material.SKELETON_SPAWN_EGG, "Skeleton", "&7Type: Skeleton");
        ItemStack warning = createMenuItem(Material.PAPER, "&cWarning", "&7If you use mobs other than zombies, skeletons, wither skeleton, some options may not work well");
        ItemStack cancel = createMenuItem(Material.REDSTONE_BLOCK, "&cCancel", "&7Cancel action");
        ItemStack save = createMenuItem(Material.EMERALD_BLOCK, "&2Save", "&7Save action");
        ItemStack endermanEgg = createMenuItem(Material.ENDERMAN_SPAWN_EGG, "Enderman", "Type: Enderman");
        ItemStack skeletonEgg = createMenuItem(Material.SKELETON_SPAWN_EGG, "Skeleton", "Type: Skeleton");
        ItemStack witherSkeletonEgg = createMenuItem(Material.WITHER_SKELETON_SPAWN_EGG, "Whiter Skeleton", "Type: Whiter Skeleton");
        ItemStack spiderEgg = createMenuItem(Material.SPIDER_SPAWN_EGG, "Spider", "Type: Spider");
        ItemStack zombieVillagerEgg = createMenuItem(Material.ZOMBIE_VILLAGER_SPAWN_EGG,"Zombie Villager", "Type: Zombie Villager");
        ItemStack blazeEgg = createMenuItem(Material.BLAZE_SPAWN_EGG, "Blaze", "Type: Blaze");
        ItemStack vindicatorEgg = createMenuItem(Material.VINDICATOR_SPAWN_EGG, "Vindicator", "Type: Vindicator");
        ItemStack witchEgg = createMenuItem(Material.WITCH_SPAWN_EGG, "Witch", "Type: Witch");



        // Egg buttons sit on the even slots of rows three and four, from 18 through 34, with the
        // odd slots left empty between them.
        menu.setItem(18, endermanEgg);
        menu.setItem(22, skeletonEgg);
        menu.setItem(24, witherSkeletonEgg);
        menu.setItem(26, spiderEgg);
        menu.setItem(28, zombieVillagerEgg);
        menu.setItem(30, blazeEgg);
        menu.setItem(32, vindicatorEgg);
        menu.setItem(34, witchEgg);

        menu.setItem(4, head);

        // Colocar los ítems en el menú
        menu.setItem(20, zombie);
        // Slot 22 already holds skeletonEgg from above, and this later write replaces it, so the
        // player sees the item built by createMobTypeItem there.
        menu.setItem(22, skeleton);
        // Slots 45, 49 and 53 are the left end, middle and right end of the bottom row, because a
        // 54-slot inventory has rows of nine starting at 0, 9, 18, 27, 36 and 45.
        menu.setItem(49, warning);
        menu.setItem(45, cancel);
        menu.setItem(53, save);

        // Abrir el menú para el jugador
        player.openInventory(menu);
    }

    // Método para crear un ítem del menú con tipo de mob
    private static ItemStack createMobTypeItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Unlike createMenuItem, the display name is set exactly as given, and only the lore goes
        // through ChatUtil.chat.
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(ChatUtil.chat(lore)));

        // This is the same key and value that createMenuItem and the other menus use, so the tag
        // alone cannot tell one button from another.
        NamespacedKey key = new NamespacedKey(KinglyBosses.getInstance(), "custom_key");
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "custom_value");

        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack createMenuItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatUtil.chat(name));
        meta.setLore(Arrays.asList(ChatUtil.chat(lore)));

        NamespacedKey key = new NamespacedKey(KinglyBosses.getInstance(), "custom_key");
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "custom_value");

        item.setItemMeta(meta);
        return item;
    }

    // Método para mapear el tipo de mob a su huevo de generación
    private static Material getMobHeadMaterial(String mobType) {
        try {
            // valueOf needs an exact enum constant name, which is why the input is uppercased, so
            // "blaze" becomes BLAZE. An unknown name throws IllegalArgumentException and ends at
            // the PLAYER_HEAD default.
            EntityType entityType = EntityType.valueOf(mobType.toUpperCase());

            if (entityType != null) {
                // The egg material is looked up by name, so BLAZE looks up "BLAZE_SPAWN_EGG". An
                // entity type with no matching material gives null and also falls through to
                // PLAYER_HEAD.
                Material headMaterial = Material.matchMaterial(entityType.name() + "_SPAWN_EGG");
                if (headMaterial != null) {
                    return headMaterial;
                }
            }
        } catch (IllegalArgumentException e) {
            // Manejo de error si mobType no es válido
            ChatUtil.chat("&cInvalid mob type: " + mobType);
        }

        return Material.PLAYER_HEAD;  // Valor por defecto si no es válido
    }

    public static String bossName;
}
