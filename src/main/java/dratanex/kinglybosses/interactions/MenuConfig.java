/*
 * Declares an empty class with no fields or methods.
 */
package dratanex.kinglybosses.interactions;

public class MenuConfig {
}
