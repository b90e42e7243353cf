/*
 * Declares the class InvockeDeath, which has no fields or methods.
 */
package dratanex.kinglybosses.invoke;

public class InvockeDeath {
}
