// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
