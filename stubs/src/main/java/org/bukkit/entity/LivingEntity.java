// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Attributable, Damageable {
    EntityEquipment getEquipment();

    boolean addPotionEffect(PotionEffect effect);

    Collection<PotionEffect> getActivePotionEffects();

    void setAI(boolean ai);

    boolean hasLineOfSight(Entity other);
}
