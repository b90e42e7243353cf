package dratanex.kinglybosses.Boss.interactions;

import java.util.HashMap;
import java.util.Map;

public class DeathAcount {

	    /**
	     * A shared counter across the plugin. mas adds one and clear resets it to zero.
	     */
	    public static int deah;
	    public static Map<String, Integer> respawnCounters = new HashMap<>();
	    

	    public static void mas() {
	    	deah++;
	    }
	    
	    public static void clear() {
	    	deah = 0;
	    }
}
