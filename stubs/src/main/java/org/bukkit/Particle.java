// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

public enum Particle {
    FLAME, SMALL_FLAME, SOUL_FIRE_FLAME, SMOKE, LARGE_SMOKE, WHITE_SMOKE, CAMPFIRE_COSY_SMOKE, CAMPFIRE_SIGNAL_SMOKE, END_ROD,
    HEART, CLOUD, PORTAL, REVERSE_PORTAL, EXPLOSION, EXPLOSION_EMITTER, CRIT, ENCHANTED_HIT, WITCH, ENCHANT, LAVA, DRIPPING_LAVA,
    DRIPPING_WATER, SOUL, DRAGON_BREATH, TOTEM_OF_UNDYING, SNOWFLAKE, FIREWORK, HAPPY_VILLAGER, ANGRY_VILLAGER, NOTE, BUBBLE,
    SPLASH, SWEEP_ATTACK, DAMAGE_INDICATOR, ASH, WHITE_ASH, SCULK_SOUL, SONIC_BOOM, ELECTRIC_SPARK, GLOW, WAX_ON, WAX_OFF,
    INSTANT_EFFECT, EFFECT, ITEM_SNOWBALL, SQUID_INK, NAUTILUS, MYCELIUM, CRIMSON_SPORE, WARPED_SPORE, FALLING_WATER, DUST;

    /** The type of data the particle must be spawned with; Void for none. */
    public Class<?> getDataType() {
        return this == DUST ? DustOptions.class : Void.class;
    }

    /** The data of a dust particle: its colour and size. */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return "coloured " + color + ", size " + size;
        }
    }
}
