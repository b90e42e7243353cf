// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        if (type == null) {
            throw new IllegalArgumentException("A potion effect needs its type");
        }
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * Ambient and particles are dropped in this stub, while Bukkit keeps them for isAmbient and
     * hasParticles.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier);
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
