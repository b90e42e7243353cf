// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.NamespacedKey;

/**
 * The stub knows only the constants listed here, made once when the class loads, unlike the server
 * API, whose enchantments come from its registry. Any other name, in any case, gives null from
 * getByName.
 */
public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment PROTECTION = of("PROTECTION"), FIRE_PROTECTION = of("FIRE_PROTECTION"),
            FEATHER_FALLING = of("FEATHER_FALLING"), BLAST_PROTECTION = of("BLAST_PROTECTION"),
            PROJECTILE_PROTECTION = of("PROJECTILE_PROTECTION"), RESPIRATION = of("RESPIRATION"),
            AQUA_AFFINITY = of("AQUA_AFFINITY"), THORNS = of("THORNS"), DEPTH_STRIDER = of("DEPTH_STRIDER"),
            FROST_WALKER = of("FROST_WALKER"), BINDING_CURSE = of("BINDING_CURSE"), SHARPNESS = of("SHARPNESS"),
            SMITE = of("SMITE"), BANE_OF_ARTHROPODS = of("BANE_OF_ARTHROPODS"), KNOCKBACK = of("KNOCKBACK"),
            FIRE_ASPECT = of("FIRE_ASPECT"), LOOTING = of("LOOTING"), SWEEPING_EDGE = of("SWEEPING_EDGE"),
            EFFICIENCY = of("EFFICIENCY"), SILK_TOUCH = of("SILK_TOUCH"), UNBREAKING = of("UNBREAKING"),
            FORTUNE = of("FORTUNE"), POWER = of("POWER"), PUNCH = of("PUNCH"), FLAME = of("FLAME"),
            INFINITY = of("INFINITY"), LUCK_OF_THE_SEA = of("LUCK_OF_THE_SEA"), LURE = of("LURE"),
            LOYALTY = of("LOYALTY"), IMPALING = of("IMPALING"), RIPTIDE = of("RIPTIDE"), CHANNELING = of("CHANNELING"),
            MULTISHOT = of("MULTISHOT"), QUICK_CHARGE = of("QUICK_CHARGE"), PIERCING = of("PIERCING"),
            MENDING = of("MENDING"), VANISHING_CURSE = of("VANISHING_CURSE"), SOUL_SPEED = of("SOUL_SPEED"),
            SWIFT_SNEAK = of("SWIFT_SNEAK");

    /** Names that older server versions used. */
    private static final Map<String, Enchantment> LEGACY = Map.ofEntries(Map.entry("PROTECTION_ENVIRONMENTAL", PROTECTION),
            Map.entry("DAMAGE_ALL", SHARPNESS), Map.entry("DAMAGE_UNDEAD", SMITE), Map.entry("DAMAGE_ARTHROPODS", BANE_OF_ARTHROPODS),
            Map.entry("DURABILITY", UNBREAKING), Map.entry("DIG_SPEED", EFFICIENCY), Map.entry("LOOT_BONUS_MOBS", LOOTING),
            Map.entry("LOOT_BONUS_BLOCKS", FORTUNE), Map.entry("ARROW_DAMAGE", POWER), Map.entry("ARROW_FIRE", FLAME),
            Map.entry("ARROW_INFINITE", INFINITY), Map.entry("ARROW_KNOCKBACK", PUNCH));

    private final String name;
    private final NamespacedKey key;

    private Enchantment(String name) {
        this.name = name;
        this.key = NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT));
    }

    private static Enchantment of(String name) {
        Enchantment e = new Enchantment(name);
        BY_NAME.put(name, e);
        return e;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** The constant's name or the key ("sharpness", "minecraft:sharpness"), in any case. */
    @Deprecated
    public static Enchantment getByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.toUpperCase(Locale.ROOT);
        n = n.startsWith("MINECRAFT:") ? n.substring(10) : n;
        return BY_NAME.containsKey(n) ? BY_NAME.get(n) : LEGACY.get(n);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + name + "]";
    }
}
