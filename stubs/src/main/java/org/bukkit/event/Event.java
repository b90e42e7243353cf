// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
