/*
 * Tests the kboss subcommands: argument errors and help, sender and permission checks, list,
 * support, reload, giving and saving items, and tab completion. Each test starts the server with
 * default files, joins players and reads the captured output.
 */
package dratanex.kinglybosses;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest extends ServerTest {

    /**
     * A line that appears in the help text, used to tell that help was shown.
     */
    private static final String INVALID_ARGS = "/kboss spectate <boss>";

    @Test
    void invalidArgumentsSendersAndPermissions() {
        start();
        run("join alice op", "join bob");
        String alone = run("cmd alice kboss");
        // Bare kboss shows the help plus the subcommand usage line; help and an unknown subcommand
        // show the help alone.
        assertTrue(alone.contains(INVALID_ARGS) && alone.contains("[to alice] /kboss <subcommand>"), alone);
        String help = run("cmd alice kboss help");
        assertTrue(help.contains(INVALID_ARGS) && !help.contains("<subcommand>"), help);
        String unknown = run("cmd alice kboss dance");
        assertTrue(unknown.contains(INVALID_ARGS) && !unknown.contains("<subcommand>"), unknown);
        // list is refused to the console, as it needs a player sender.
        assertTrue(run("cmd console kboss list").contains("[console] \u00a78[\u00a74Kingly\u00a7cBosses\u00a78]\u00a7r \u00a7cOnly players"));
        String denied = run("cmd bob kboss list");
        assertTrue(denied.contains("You don't have permission") && !denied.contains("ZombieKing"), denied);
        ((host.HostPlayer) server.player("bob")).grant("kboss.admin");
        assertTrue(run("cmd bob kboss list").contains("[to bob] ZombieKing"));
    }

    @Test
    void listSupportAndTsti() {
        start();
        run("join alice op");
        assertTrue(run("cmd alice kboss list").contains("[to alice] ZombieKing"));
        assertTrue(run("cmd alice kboss support").contains("If you require assistance"));
        // tsti is refused even to an op.
        assertTrue(run("cmd alice kboss tsti").contains("[to alice] \u00a78[\u00a74Kingly\u00a7cBosses\u00a78]\u00a7r \u00a7cYou don't have permission"));
    }

    @Test
    void reloadReadsABossAddedOnDisk() throws IOException {
        start();
        run("join alice op");
        YamlConfiguration bosses = data("boss.yml");
        // The boss is written to the file while the plugin runs, so list ignores it until reload.
        bosses.set("bosses.SkeletonLord.mob-type", "SKELETON");
        bosses.save(dataFile("boss.yml"));
        assertFalse(run("cmd alice kboss list").contains("SkeletonLord"));
        assertTrue(run("cmd alice kboss reload").contains("Configs reloaded"));
        assertTrue(run("cmd alice kboss list").contains("[to alice] SkeletonLord"));
    }

    @Test
    void itemsGivesTheItemAndAddItemsSavesTheHeldOne() {
        start();
        run("join alice op", "join bob op");
        // Before alice holds anything, additems refuses.
        assertTrue(run("cmd alice kboss additems").contains("No tienes"));
        run("cmd alice kboss items kings_sword 1");
        ItemMeta meta = server.player("alice").getInventory().getItemInMainHand().getItemMeta();
        assertEquals("\u00a76King's Sword", meta.getDisplayName());
        assertEquals(List.of("\u00a77Taken from the Zombie King."), meta.getLore());
        assertEquals(Map.of(Enchantment.SHARPNESS, 2), meta.getEnchants());
        // Sharpness comes from real enchantments, and without the glint override the inventory
        // shows no glint tag.
        assertFalse(run("show inv alice").contains("glint"));
        assertTrue(run("cmd alice kboss items nothing 1").contains("Item material is null"));
        assertTrue(run("cmd alice kboss items kings_sword").contains("Usage: /kboss item <item name> <amount>"));

        // additems saves the held sword under a generated key starting with item_, found here by
        // prefix since the rest of the key is not known.
        assertTrue(run("cmd alice kboss additems").contains("Item successfully saved in items.yml."));
        String key = data("items.yml").getConfigurationSection("items").getKeys(false).stream()
                .filter(k -> k.startsWith("item_")).findFirst().orElseThrow();
        assertEquals("DIAMOND_SWORD", data("items.yml").getString("items." + key + ".type"));
        // Giving the saved key to bob must reproduce the name, lore and enchantments read earlier.
        run("cmd bob kboss items " + key + " 1");
        ItemStack back = server.player("bob").getInventory().getItemInMainHand();
        assertEquals(meta.getDisplayName(), back.getItemMeta().getDisplayName());
        assertEquals(meta.getLore(), back.getItemMeta().getLore());
        assertEquals(meta.getEnchants(), back.getItemMeta().getEnchants());
    }

    @Test
    void tabCompletesSubcommandsBossesAndItems() {
        start();
        run("join alice op");
        // Completion filters subcommands by the typed prefix; after spawn it lists bosses, and
        // after items it lists the item keys.
        assertTrue(run("tab alice kboss sp").contains("[tab] spawn, spectate, spoilers"));
        assertTrue(run("tab alice kboss spawn ").contains("[tab] ZombieKing"));
        assertTrue(run("tab alice kboss items ").contains("[tab] kings_sword"));
    }
}
