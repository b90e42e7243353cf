// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);

    /** @deprecated use the MAX_HEALTH attribute */
    @Deprecated
    double getMaxHealth();
}
