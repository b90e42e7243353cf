// Host stand-in: the persistent data of an item.
package host;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

final class HostDataContainer implements PersistentDataContainer {
    final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    HostDataContainer copy() {
        HostDataContainer c = new HostDataContainer();
        c.values.putAll(values);
        return c;
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        if (!type.getComplexType().isInstance(value)) {
            throw new IllegalArgumentException("The value " + value + " is not a " + type.getComplexType().getSimpleName());
        }
        // The value is stored as given, while Bukkit first converts it with the type's
        // toPrimitive.
        values.put(key, value);
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key));
    }
}
