// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
