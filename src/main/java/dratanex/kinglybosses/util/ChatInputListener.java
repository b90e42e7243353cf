package dratanex.kinglybosses.util;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Captures one chat line, only from the player set through setPlayer, while waitingForInput is true.
 */
public class ChatInputListener implements Listener {

    public static boolean waitingForInput = false;
    public static String input;
    private static Player inputPlayer;
    /** What waits for the line: it runs on the server thread once the line is taken, and reads input. */
    public static Runnable then;

    public static void setPlayer(final Player player) {
        inputPlayer = player;
    }

    public static boolean isWaitingForInput() {
        return waitingForInput;
    }

    public static String getInput() {
        return input;
    }

    /**
     * Also drops the stored line, so getInput returns null afterwards.
     */
    public static void clearInput() {
        waitingForInput = false;
        input = null;
    }

    @EventHandler
    public void onPlayerChat(final AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();
        // Cancelling keeps the line out of public chat. The flag resets so only one message is
        // taken.
        if (waitingForInput && player.equals(inputPlayer)) {
            event.setCancelled(true);
            // Removemos los colores del mensaje del jugador
            input = ChatColor.stripColor(event.getMessage());
            waitingForInput = false;
            player.sendMessage(ChatColor.GREEN + "Mensaje guardado: " + input);
            Bukkit.getScheduler().runTaskLater(KinglyBosses.getInstance(), then, 1L);
        }
    }
}
