// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH, ATTACK_DAMAGE, MOVEMENT_SPEED
}
