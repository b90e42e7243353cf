// Host stand-in: the console as a command sender; its messages print as "[console] text".
package host;

import org.bukkit.command.ConsoleCommandSender;

final class HostConsole implements ConsoleCommandSender {
    private final HostServer server;

    HostConsole(HostServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        HostServer.print("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
