/*
 * Declares a static register method and two instance methods, all with empty bodies.
 */
package dratanex.kinglybosses.Tiggers;

public class TiggersManager {

	public  static void register() {
    }

    public void tiggers() {
    }

    public void iniciar() {

    }
}
