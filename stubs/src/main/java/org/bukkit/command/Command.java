// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public abstract class Command {
    private final String name;
    protected String usageMessage = "";
    private List<String> aliases = new ArrayList<>();
    private String permission;
    private String permissionMessage;

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Completes online player names, as the server does when a command offers nothing. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> names = new ArrayList<>();
        if (args.length > 0) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                names.add(p.getName());
            }
        }
        // Every online name is offered, in online order; Bukkit also skips players the sending
        // player cannot see and sorts the matches case-insensitively.
        return args.length == 0 ? names : StringUtil.copyPartialMatches(args[args.length - 1], names, new ArrayList<>());
    }

    public String getName() {
        return name;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public boolean testPermission(CommandSender target) {
        if (permission == null || permission.isEmpty()) {
            return true;
        }
        for (String p : permission.split(";")) {
            if (target.hasPermission(p)) {
                return true;
            }
        }
        // The message goes out as one piece, even when empty; Bukkit sends nothing for an empty
        // message and otherwise puts the permission in for <permission> and sends each line apart.
        target.sendMessage(permissionMessage != null ? permissionMessage : "\u00a7cThis command needs a permission that you lack.");
        return false;
    }
}
