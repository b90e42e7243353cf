/*
 * Takes the next chat line from any player once iniciarEsperaMensaje has armed the wait. The line
 * is cancelled so it is not broadcast, and it is stored for obtenerMensajeGuardado. All the state
 * is static and guarded by the class lock, because AsyncPlayerChatEvent can fire off the main
 * thread. A stored line stays until the next capture replaces it.
 */
package dratanex.kinglybosses.util;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private static boolean esperandoMensaje = false;
    private static String mensajeGuardado = null;

    public static synchronized void iniciarEsperaMensaje() {
        esperandoMensaje = true;
    }

    public static synchronized void detenerEsperaMensaje() {
        esperandoMensaje = false;
    }

    public static synchronized String obtenerMensajeGuardado() {
        return mensajeGuardado;
    }

    @EventHandler
    public void onPlayerChat(final AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();
        final String mensaje = event.getMessage();

        synchronized (ChatListener.class) {
            if (esperandoMensaje) {
                mensajeGuardado = mensaje;
                // This synchronized call re-enters the lock that is already held, which Java
                // allows. It disarms the wait, so only one line is captured per arming.
                detenerEsperaMensaje();
                event.setCancelled(true);
                player.sendMessage("Mensaje guardado: " + mensajeGuardado);
            }
        }
    }
}
