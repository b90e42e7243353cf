// Host stand-in: the plugin manager — the loaded plugins and the event handlers, called in registration order.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

final class HostPluginManager implements PluginManager {
    private record Handler(Class<?> type, Listener listener, Method method, Plugin plugin) {
    }

    final Map<String, Plugin> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final HostServer server;

    HostPluginManager(HostServer server) {
        this.server = server;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        synchronized (plugins) {
            return plugins.values().toArray(new Plugin[0]);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // A disabled plugin may register here, whereas Bukkit throws IllegalPluginAccessException.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (m.getAnnotation(EventHandler.class) == null || m.isBridge() || m.isSynthetic()) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                server.logger.severe(plugin.getName() + ": skipped " + m.toGenericString() + " in " + listener.getClass().getName()
                        + "; an event handler takes exactly one event");
                continue;
            }
            m.setAccessible(true);
            handlers.add(new Handler(m.getParameterTypes()[0], listener, m, plugin));
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run only in registration order here. Bukkit sorts them by EventPriority and
        // skips ignoreCancelled handlers once the event is cancelled.
        for (Handler h : handlers) {
            if (h.type().isInstance(event)) {
                try {
                    h.method().invoke(h.listener(), event);
                } catch (InvocationTargetException ex) {
                    server.logger.log(Level.SEVERE, h.plugin().getDescription().getFullName() + " threw on " + event.getEventName()
                            + " in " + h.method().getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    void unregister(Plugin plugin) {
        handlers.removeIf(h -> h.plugin() == plugin);
    }
}
