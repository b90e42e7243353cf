// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
