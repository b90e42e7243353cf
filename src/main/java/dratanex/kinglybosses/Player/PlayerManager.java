package dratanex.kinglybosses.Player;

import dratanex.kinglybosses.Player.PlayerUtils.PlayerYaml;
import dratanex.kinglybosses.util.ChatUtil;
import dratanex.kinglybosses.util.config.config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerManager implements Listener {

    // Evento de entrada del jugador
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
      Player player = e.getPlayer();
        // Either the permission or operator status is enough.
        if (player.hasPermission("kboss.admin") || player.isOp()) {
            // Check All Configs
            config.checkAllConfigs(player);
            // Notificar al jugador
            player.sendMessage(ChatUtil.chat("&6[&eKinglyBosses&6] &eThank you for using KinglyBosses!"));
        }

        // Add Player
        String username = e.getPlayer().getName();
        boolean activeSpectator = false;
        boolean bossifyActive = true;
        int health = 100;
        int remainingHealth = 50;
        boolean online = true;
        int bossesKilled = 0;
        // Only a player with no stored entry gets these defaults; a returning one keeps the stored
        // values and is marked online again.
        if (PlayerYaml.getUserOption(username, "Name", String.class) != null) {
            PlayerYaml.editUser(username, "Online", online);
        } else {
            PlayerYaml.addUser(username, e.getPlayer(), activeSpectator, bossifyActive, health, remainingHealth, online, bossesKilled);
        }

        // This is a separate permission, so an admin who also has it gets both messages.
        if (player.hasPermission("kbosses.notification")) {
            // Mensaje de notificación
            player.sendMessage(ChatUtil.chat("&b[&aKinglyBosses&b] &eHey! Thanks for using the &4KinglyBosses &eplugin!"));
        }
    }

    // Evento de salida del jugador
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Lógica para cuando un jugador sale del servidor
        String username = e.getPlayer().getName();
        // Only the Online flag changes; the rest of the entry stays in the file.
        PlayerYaml.editUser(username, "Online", false);
    }

    // Evento de chat de jugador
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
    }

    // Evento de movimiento de jugador
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
    }
}
