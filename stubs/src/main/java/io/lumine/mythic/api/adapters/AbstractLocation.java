// Stand-in for the MythicMobs API, written for the host stand-in in stubs/.
package io.lumine.mythic.api.adapters;

public class AbstractLocation {
    private final String world;
    private final double x;
    private final double y;
    private final double z;

    public AbstractLocation(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The world's name. */
    public String getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
