// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
