// Host stand-in: an attribute of a living entity (base value, kept within the game's range).
package host;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

final class HostAttribute implements AttributeInstance {
    private final HostLivingEntity owner;
    private final Attribute attribute;
    private double base;

    HostAttribute(HostLivingEntity owner, Attribute attribute, double defaultValue) {
        this.owner = owner;
        this.attribute = attribute;
        this.base = defaultValue;
    }

    @Override
    public double getBaseValue() {
        return base;
    }

    @Override
    public void setBaseValue(double value) {
        base = value;
        if (attribute == Attribute.MAX_HEALTH && owner.health > getValue()) {
            owner.health = getValue();
        }
    }

    @Override
    public double getValue() {
        // Modifiers are ignored: the value is only the clamped base, while Bukkit's getValue also
        // applies the attribute's modifiers.
        return switch (attribute) {
            case MAX_HEALTH -> Math.max(1, Math.min(1024, base));
            case ATTACK_DAMAGE -> Math.max(0, Math.min(2048, base));
            case MOVEMENT_SPEED -> Math.max(0, Math.min(1024, base));
        };
    }
}
