package dratanex.kinglybosses.util;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.ChatColor;

public class ChatUtil {

    /**
     * Replaces %prefix% with config.yml's prefix, then turns &amp; colour codes into § codes.
     */
    public static String chat(String text) {
        String prefix = KinglyBosses.config.getConfig().getString("prefix", "");
        return ChatColor.translateAlternateColorCodes('&', text.replace("%prefix%", prefix));
    }
}
