// Stand-in for the server API's configuration types, written for the host stand-in in stubs/.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree of values addressed by dotted paths ("a.b.c"). Only the members the plug-in calls.
 */
public interface ConfigurationSection {

    /** Keys of this section in insertion order; with deep, the paths of all nested keys too. */
    Set<String> getKeys(boolean deep);

    /** Values of this section in insertion order (nested sections stay sections); with deep, keyed by path. */
    Map<String, Object> getValues(boolean deep);

    /** True when a value or section is present at the path. */
    boolean contains(String path);

    /** The value at the path, or null. */
    Object get(String path);

    /** Sets the value at the path, creating sections on the way; null removes it; a Map becomes a section. */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    long getLong(String path);

    List<?> getList(String path);

    List<String> getStringList(String path);

    List<Map<?, ?>> getMapList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
