// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
