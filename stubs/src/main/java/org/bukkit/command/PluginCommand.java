// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.command;

import java.util.List;
import java.util.function.Supplier;
import org.bukkit.plugin.Plugin;

/** A command from a plug-in's plugin.yml. Its executor is the plug-in itself until setExecutor names another. */
public final class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor handler;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        plugin = owner;
        handler = owner instanceof CommandExecutor own ? own : null;
    }

    /** Nothing runs for a disabled plug-in or a sender without the permission; a false answer shows the usage. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!plugin.isEnabled() || !testPermission(sender)) {
            return true;
        }
        boolean handled = guarded("/" + commandLabel, () -> handler != null && handler.onCommand(sender, this, commandLabel, args));
        if (!handled) {
            usageMessage.lines().map(line -> line.replace("<command>", commandLabel)).forEach(sender::sendMessage);
        }
        return handled;
    }

    /** The executor's completions when it completes tabs and offers some; otherwise the names of the players online. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> offered = handler instanceof TabCompleter completer
                ? guarded("tab completion of /" + alias, () -> completer.onTabComplete(sender, this, alias, args)) : null;
        return offered != null ? offered : super.tabComplete(sender, alias, args);
    }

    /** Runs the plug-in's code; whatever it throws reaches the server wrapped, with what was running and whose code it was. */
    private <T> T guarded(String what, Supplier<T> call) {
        try {
            return call.get();
        } catch (Throwable thrown) {
            throw new CommandException(plugin.getDescription().getFullName() + " threw while handling " + what, thrown);
        }
    }

    public void setExecutor(CommandExecutor executor) {
        handler = executor;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
