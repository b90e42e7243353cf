// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, WITHER_SKELETON, STRAY, HUSK, DROWNED, ZOMBIE_VILLAGER, SPIDER, CAVE_SPIDER, CREEPER, BLAZE, GHAST,
    ENDERMAN, ENDERMITE, SILVERFISH, WITCH, VINDICATOR, EVOKER, PILLAGER, RAVAGER, VEX, PIGLIN, PIGLIN_BRUTE, ZOMBIFIED_PIGLIN,
    HOGLIN, ZOGLIN, SLIME, MAGMA_CUBE, PHANTOM, GUARDIAN, ELDER_GUARDIAN, SHULKER, WARDEN, WITHER, ENDER_DRAGON, GIANT,
    IRON_GOLEM, SNOW_GOLEM, VILLAGER, WANDERING_TRADER, COW, PIG, SHEEP, CHICKEN, HORSE, WOLF, CAT, RABBIT, BAT, ARMOR_STAND,
    /**
     * The server can spawn arrows, experience orbs, fireballs and primed TNT, but this stub marks
     * them as not spawnable.
     */
    PLAYER(true, false), ITEM(false, true), EXPERIENCE_ORB(false, true), ARROW(false, true), FIREBALL(false, true),
    LIGHTNING_BOLT(false, true), TNT(false, true);

    private final boolean living;
    private final boolean spawnable;

    EntityType() {
        this(true, true);
    }

    EntityType(boolean living, boolean spawnable) {
        this.living = living;
        this.spawnable = spawnable;
    }

    public boolean isAlive() {
        return living;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
