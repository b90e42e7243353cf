// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.util;

import java.util.Collection;
import java.util.Locale;

public class StringUtil {
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        if (token == null || originals == null || collection == null) {
            throw new IllegalArgumentException("copyPartialMatches takes a token, the words to search and a collection for the hits, none of them null");
        }
        String start = token.toLowerCase(Locale.ROOT);
        originals.forEach(word -> {
            if (word.toLowerCase(Locale.ROOT).startsWith(start)) {
                collection.add(word);
            }
        });
        return collection;
    }
}
