// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<Integer, PotionEffectType> BY_ID = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = of(1, "SPEED"), SLOWNESS = of(2, "SLOWNESS"), HASTE = of(3, "HASTE"),
            MINING_FATIGUE = of(4, "MINING_FATIGUE"), STRENGTH = of(5, "STRENGTH"), INSTANT_HEALTH = of(6, "INSTANT_HEALTH"),
            INSTANT_DAMAGE = of(7, "INSTANT_DAMAGE"), JUMP_BOOST = of(8, "JUMP_BOOST"), NAUSEA = of(9, "NAUSEA"),
            REGENERATION = of(10, "REGENERATION"), RESISTANCE = of(11, "RESISTANCE"), FIRE_RESISTANCE = of(12, "FIRE_RESISTANCE"),
            WATER_BREATHING = of(13, "WATER_BREATHING"), INVISIBILITY = of(14, "INVISIBILITY"), BLINDNESS = of(15, "BLINDNESS"),
            NIGHT_VISION = of(16, "NIGHT_VISION"), HUNGER = of(17, "HUNGER"), WEAKNESS = of(18, "WEAKNESS"), POISON = of(19, "POISON"),
            WITHER = of(20, "WITHER"), HEALTH_BOOST = of(21, "HEALTH_BOOST"), ABSORPTION = of(22, "ABSORPTION"),
            SATURATION = of(23, "SATURATION"), GLOWING = of(24, "GLOWING"), LEVITATION = of(25, "LEVITATION"), LUCK = of(26, "LUCK"),
            UNLUCK = of(27, "UNLUCK"), SLOW_FALLING = of(28, "SLOW_FALLING"), CONDUIT_POWER = of(29, "CONDUIT_POWER"),
            DOLPHINS_GRACE = of(30, "DOLPHINS_GRACE"), BAD_OMEN = of(31, "BAD_OMEN"), HERO_OF_THE_VILLAGE = of(32, "HERO_OF_THE_VILLAGE"),
            DARKNESS = of(33, "DARKNESS");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static PotionEffectType of(int id, String name) {
        PotionEffectType t = new PotionEffectType(id, name);
        BY_ID.put(id, t);
        return t;
    }

    public String getName() {
        return name;
    }

    @Deprecated
    public static PotionEffectType getById(int id) {
        return BY_ID.get(id);
    }

    @Override
    public String toString() {
        return name + " (effect #" + id + ")";
    }
}
