// Stand-in for the MythicMobs API, written for the host stand-in in stubs/.
package io.lumine.mythic.api.mobs;

import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.core.mobs.ActiveMob;

public interface MythicMob {

    ActiveMob spawn(AbstractLocation location, double level);
}
