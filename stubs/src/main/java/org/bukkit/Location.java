// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;

public class Location implements Cloneable {
    private World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.getBlockAt(this);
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

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public double distance(Location o) {
        return Math.sqrt(distanceSquared(o));
    }

    /** Both locations must be in one world; between two worlds there is no distance. */
    public double distanceSquared(Location o) {
        String refusal = o == null ? "distanceSquared was given no location"
                : world == null || o.world == null ? "a location without a world is at no distance from anything"
                : world != o.world ? world.getName() + " and " + o.world.getName() + " are separate worlds; no distance joins them"
                : null;
        if (refusal != null) {
            throw new IllegalArgumentException(refusal);
        }
        double dx = o.x - x;
        double dy = o.y - y;
        double dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Coordinates are compared with == here, so NaN never equals itself and 0.0 equals -0.0,
        // and the world is compared by identity; Bukkit instead compares bit patterns and uses
        // equals for the world.
        return obj instanceof Location o && o.world == world && o.x == x && o.y == y && o.z == z && o.yaw == yaw && o.pitch == pitch;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // The text form differs from Bukkit's Location{world=...,x=...} form.
        return "(" + x + ", " + y + ", " + z + " in " + (world == null ? "no world" : world.getName()) + ", facing yaw " + yaw + " pitch " + pitch + ")";
    }
}
