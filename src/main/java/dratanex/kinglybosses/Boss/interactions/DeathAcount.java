/*
 * Holds a global death counter that mas increments and clear resets, plus a shared
 * string-to-integer map.
 */
package dratanex.kinglybosses.Boss.interactions;

import java.util.HashMap;
import java.util.Map;

public class DeathAcount {

	    public static int deaths;
	    public static Map<String, Integer> respawnCounters = new HashMap<>();
	    

	    public static void mas() {
	    	deaths++;
	    }
	    
	    public static void clear() {
	    	deaths = 0;
	    }
}
