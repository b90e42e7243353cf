// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

/** A colour made of red, green and blue parts. */
public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        return red + " " + green + " " + blue;
    }
}
