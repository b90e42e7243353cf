/*
 * Holds one global Boolean flag, false at start: actv sets it, desc clears it, obtenerbs reads it.
 */
package dratanex.kinglybosses.interactions;

public class SpawnBossColdawn {
    public static Boolean bsp = false;


    public static Boolean obtenerbs() {
        return bsp;
    }

    public static void actv() {
        bsp = true;
    }

    public static void desc() {
        bsp = false;
    }
}
