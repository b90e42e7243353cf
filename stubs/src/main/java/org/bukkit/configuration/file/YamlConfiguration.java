// Stand-in for the server API's configuration types, written for the host stand-in in stubs/.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration read from and written as YAML (block style, Unicode kept, key order kept). */
public class YamlConfiguration extends FileConfiguration {

    private static final Logger LOGGER = Logger.getLogger(YamlConfiguration.class.getName());

    private final Yaml yaml;

    public YamlConfiguration() {
        super();
        LoaderOptions loaderOptions = new LoaderOptions();
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        dumperOptions.setAllowUnicode(true);
        dumperOptions.setSplitLines(false);
        this.yaml = new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions),
                dumperOptions, loaderOptions);
    }

    @Override
    public String saveToString() {
        Map<String, Object> plain = toPlainMap(this);
        if (plain.isEmpty()) {
            return "";
        }
        return yaml.dump(plain);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) {
            throw new IllegalArgumentException("loadFromString was given no text");
        }
        Object input;
        try {
            input = yaml.load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input != null && !(input instanceof Map)) {
            throw new InvalidConfigurationException("The YAML text must hold keys and values at its outermost level");
        }
        map.clear();
        if (input != null) {
            // Maps that hold a "==" type key stay plain sections here; the server turns them back
            // into ConfigurationSerializable objects.
            putAll((Map<?, ?>) input);
        }
    }

    /** Loads the file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // A missing file just gives an empty configuration.
        } catch (IOException | InvalidConfigurationException e) {
            LOGGER.log(Level.SEVERE, file + " is unreadable as a configuration; it counts as empty", e);
        }
        return config;
    }

    /** Sections become nested ordered maps, recursively (also inside lists and maps). */
    private static Map<String, Object> toPlainMap(ConfigurationSection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            result.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return result;
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            return toPlainMap((ConfigurationSection) value);
        }
        if (value instanceof Map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(entry.getKey(), toPlain(entry.getValue()));
            }
            return result;
        }
        if (value instanceof Iterable) {
            List<Object> result = new ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                result.add(toPlain(item));
            }
            return result;
        }
        if (value != null && value.getClass().isArray() && !(value instanceof byte[])) {
            List<Object> result = new ArrayList<>();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                result.add(toPlain(java.lang.reflect.Array.get(value, i)));
            }
            return result;
        }
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof byte[]
                || value instanceof java.util.Date) {
            return value;
        }
        // Enums become their names and anything else becomes its text, so such values load back as
        // strings; the server writes ConfigurationSerializable objects as maps tagged with their
        // type.
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Anything else (a UUID, a character, a server object) is written as its text.
        return String.valueOf(value);
    }
}
