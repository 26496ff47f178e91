// Stand-in for the Bukkit API's PluginManager (org.bukkit.plugin.PluginManager): the host's plug-ins by name, and
// events handed to the @EventHandler methods registered for their class, in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            // Unlike Bukkit, no PluginDisableEvent is fired and the plug-in's registered services
            // stay in place.
            plugin.setEnabled(false);
            handlers.removeIf(handler -> handler.plugin == plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // No enabled check here, while Bukkit throws for a disabled plug-in.
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /**
     * Each event class has its own handlers, as in Bukkit; a player's death also reaches the handlers of
     * entity deaths, since Bukkit gives those two one list.
     */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            Class<?> type = handler.method.getParameterTypes()[0];
            boolean matches = type == event.getClass()
                    || event instanceof PlayerDeathEvent && type == PlayerDeathEvent.class.getSuperclass();
            if (!matches || handler.annotation.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.setAccessible(true);
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                ((CraftServer) Bukkit.getServer()).report("Could not pass event " + event.getEventName()
                        + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    private static final class Handler {
        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler annotation;

        private Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
