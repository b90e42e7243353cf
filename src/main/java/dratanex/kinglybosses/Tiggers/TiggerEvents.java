/*
 * Declares an empty class in the Tiggers package, with no members.
 */
package dratanex.kinglybosses.Tiggers;

public class TiggerEvents{
}
