// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
