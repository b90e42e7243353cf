// Stand-in for the server API's configuration types, written for the host stand-in in stubs/.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section held in memory: an ordered map of keys to values, where nested sections are
 * MemorySection objects. Paths split on '.'; empty segments are skipped ("a..b" is "a.b").
 */
public class MemorySection implements ConfigurationSection {

    /** This section's own entries, in insertion (file) order. */
    protected final Map<String, Object> map = new LinkedHashMap<>();

    /** Creates a root section. */
    protected MemorySection() {
    }

    /** Splits a path on '.', dropping empty segments. */
    private static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path == null) {
            return parts;
        }
        // Empty segments are dropped here, so "a." reads as "a", whereas the server's sections
        // treat an empty segment as a key of its own.
        for (String part : path.split("\\.", -1)) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** The section holding the last segment of the path, or null when one on the way is missing. */
    private MemorySection parentOf(List<String> parts, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < parts.size() - 1; i++) {
            Object next = section.map.get(parts.get(i));
            if (next instanceof MemorySection) {
                section = (MemorySection) next;
            } else if (create) {
                MemorySection child = new MemorySection();
                section.map.put(parts.get(i), child);
                section = child;
            } else {
                return null;
            }
        }
        return section;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(keys, "", deep);
        return keys;
    }

    private void collectKeys(Set<String> keys, String prefix, boolean deep) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String path = prefix + entry.getKey();
            keys.add(path);
            if (deep && entry.getValue() instanceof MemorySection) {
                ((MemorySection) entry.getValue()).collectKeys(keys, path + ".", true);
            }
        }
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        collectValues(values, "", deep);
        return values;
    }

    private void collectValues(Map<String, Object> values, String prefix, boolean deep) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String path = prefix + entry.getKey();
            values.put(path, entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection) {
                ((MemorySection) entry.getValue()).collectValues(values, path + ".", true);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    /** The value at the path, or def when nothing is there. An empty path gives this section. */
    public Object get(String path, Object def) {
        List<String> parts = split(path);
        if (parts.isEmpty()) {
            return this;
        }
        MemorySection parent = parentOf(parts, false);
        if (parent == null) {
            return def;
        }
        Object value = parent.map.get(parts.get(parts.size() - 1));
        return value != null ? value : def;
    }

    @Override
    public void set(String path, Object value) {
        List<String> parts = split(path);
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("set needs a path with at least one key in it");
        }
        String key = parts.get(parts.size() - 1);
        if (value == null) {
            MemorySection parent = parentOf(parts, false);
            if (parent != null) {
                parent.map.remove(key);
            }
            return;
        }
        MemorySection parent = parentOf(parts, true);
        if (value instanceof Map) {
            parent.map.put(key, sectionOf((Map<?, ?>) value));
        } else {
            parent.map.put(key, value);
        }
    }

    /** Builds a section from a map; nested maps become sections, keys become text. */
    protected static MemorySection sectionOf(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        section.putAll(values);
        return section;
    }

    /** Adds the map's entries to this section; nested maps become sections, keys become text. */
    protected void putAll(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map) {
                map.put(key, sectionOf((Map<?, ?>) value));
            } else if (value != null) {
                map.put(key, value);
            }
        }
    }

    @Override
    public String getString(String path) {
        // The single-argument getters fall back to fixed values (null, 0, false, 0.0); the
        // server's sections first look for a default set on the root configuration.
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        // A nested section gives def here, whereas the server's getString returns the section's
        // text for it.
        if (value == null || value instanceof ConfigurationSection) {
            return def;
        }
        return value.toString();
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0.0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) {
            return result;
        }
        for (Object item : list) {
            // The server keeps only strings and primitive wrappers here, so a BigInteger or
            // BigDecimal entry appears in this stub's result but not in the server's.
            if (item instanceof String || item instanceof Number
                    || item instanceof Boolean || item instanceof Character) {
                result.add(String.valueOf(item));
            }
        }
        return result;
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) {
            return result;
        }
        for (Object item : list) {
            if (item instanceof Map) {
                result.add((Map<?, ?>) item);
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String toString() {
        // The server's sections print their path and root type here, not their entries.
        return getClass().getSimpleName() + map;
    }
}
