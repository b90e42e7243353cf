// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {
    /** The commands that the plugin's plugin.yml declares. */
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> data = entry.getValue() == null ? Map.of() : entry.getValue();
            // Unlike the server's parser, this stub ignores the description from plugin.yml and
            // keeps command names and aliases that contain a colon.
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            command.setUsage(data.get("usage") == null ? null : data.get("usage").toString());
            Object aliases = data.get("aliases");
            List<String> names = new ArrayList<>();
            if (aliases instanceof List<?> list) {
                list.forEach(a -> names.add(a.toString()));
            } else if (aliases != null) {
                names.add(aliases.toString());
            }
            command.setAliases(names);
            command.setPermission(data.get("permission") == null ? null : data.get("permission").toString());
            command.setPermissionMessage(data.get("permission-message") == null ? null : data.get("permission-message").toString());
            commands.add(command);
        }
        return commands;
    }
}
