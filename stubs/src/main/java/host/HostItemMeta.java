// Host stand-in: an item's meta — display name, lore, enchantments, glint and persistent data.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

final class HostItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    Boolean glint;
    private HostDataContainer data = new HostDataContainer();

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored and any level is stored; Bukkit's meta refuses a level
        // outside the enchantment's range, returning false, unless that flag is true.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public void setEnchantmentGlintOverride(Boolean override) {
        glint = override;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public HostItemMeta clone() {
        HostItemMeta copy = new HostItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.glint = glint;
        copy.data = data.copy();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HostItemMeta m && Objects.equals(m.displayName, displayName) && Objects.equals(m.lore, lore)
                && m.enchants.equals(enchants) && Objects.equals(m.glint, glint) && m.data.values.equals(data.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, glint, data.values);
    }

    @Override
    public String toString() {
        return "ItemMeta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", glint=" + glint + "}";
    }
}
