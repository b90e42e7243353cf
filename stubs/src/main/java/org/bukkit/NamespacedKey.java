// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = checked("namespace", namespace, false);
        this.key = checked("key", key, true);
    }

    /** Lower-case ASCII letters, digits, '.', '_' and '-' (and '/' in the key part); at least one of them. */
    private static String checked(String part, String text, boolean slashAllowed) {
        // No limit on total length here; Bukkit also rejects a key whose namespace:key text
        // reaches 256 characters.
        boolean fine = text != null && !text.isEmpty() && text.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '.' || c == '_' || c == '-' || slashAllowed && c == '/');
        if (!fine) {
            throw new IllegalArgumentException("\"" + text + "\" will not do as the " + part + " part of a NamespacedKey: lower-case letters, digits and . _ -"
                    + (slashAllowed ? " /" : "") + " only");
        }
        return text;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NamespacedKey o && o.namespace.equals(namespace) && o.key.equals(key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
