/*
 * Declares the class SetSpawnZone, which has no fields or methods.
 */
package dratanex.kinglybosses.spawnzones;

public class SetSpawnZone {
}
