// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

import java.util.Arrays;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** A code follows a marker: one of the constants' letters or digits, or x (which starts a hex colour), in any case. */
    private static boolean isCode(char c) {
        char lower = Character.toLowerCase(c);
        return lower == 'x' || Arrays.stream(values()).anyMatch(color -> color.code == lower);
    }

    /** The text with every § and code pair left out. */
    public static String stripColor(String input) {
        return input == null ? null : recode(input, COLOR_CHAR, null);
    }

    /** The text with every altColorChar and code pair turned into § and the code in lower case. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return recode(textToTranslate, altColorChar, COLOR_CHAR);
    }

    /** Walks the text once; a marker followed by a code becomes the replacement and the code, or goes when there is none. */
    private static String recode(String text, char marker, Character replacement) {
        StringBuilder out = new StringBuilder(text.length());
        int at = 0;
        while (at < text.length()) {
            char here = text.charAt(at);
            boolean pair = here == marker && at + 1 < text.length() && isCode(text.charAt(at + 1));
            if (!pair) {
                out.append(here);
                at++;
                continue;
            }
            if (replacement != null) {
                out.append(replacement.charValue()).append(Character.toLowerCase(text.charAt(at + 1)));
            }
            at += 2;
        }
        return out.toString();
    }
}
