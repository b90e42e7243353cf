/*
 * Builds one ItemStack by editing its ItemMeta through chained calls, translating colour codes in
 * the name and lore. The edits reach the stack only when build writes the meta back, so build must
 * come last.
 */
package dratanex.kinglybosses.util.build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material, int amount) {
        this.item = new ItemStack(material, amount);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder displayName(String name) {
        if (name != null) {
            meta.setDisplayName(ChatUtil.chat(name));
        }
        return this;
    }

    /**
     * Replaces any earlier lore; called with no arguments it sets an empty list.
     */
    public ItemBuilder lore(String... lines) {
        List<String> lore = new ArrayList<>();
        for (String line : lines) {
            lore.add(ChatUtil.chat(line));
        }
        meta.setLore(lore);
        return this;
    }

    /**
     * The glow: the enchantment glint alone, with no enchantment added.
     */
    public ItemBuilder enchanted(boolean glow) {
        if (glow) {
            meta.setEnchantmentGlintOverride(true);
        }
        return this;
    }

    /**
     * Levels are added with the level restriction ignored, so values above an enchantment's normal
     * maximum are kept. A false flag leaves the map unused.
     */
    public ItemBuilder addEnchantments(Map<Enchantment, Integer> enchantments, boolean enchanted) {
        if (enchanted) {
            enchantments.forEach((enchantment, level) -> meta.addEnchant(enchantment, level, true));
        }
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
