// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
