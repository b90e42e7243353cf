/*
 * Holds one public static int that any code may read or overwrite.
 */
package dratanex.kinglybosses.interactions;

public class Pos {
    public static int pos;
}
