// Stand-in of the server API's PluginManager: plug-ins, their listeners by priority, and registered permissions.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A concrete class here, where the server API declares PluginManager as an interface that the
 * server implements.
 */
public class PluginManager {

    private final List<Plugin> plugins = new ArrayList<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins);
    }

    /**
     * Errors thrown by onEnable are logged and leave the plug-in disabled.
     */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    /**
     * Calls onDisable (logging what it throws), then drops the plug-in's tasks and listeners.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        unregisterEvents(plugin);
    }

    /**
     * The plug-in's state goes unchecked here, while the server throws
     * IllegalPluginAccessException when a disabled plug-in registers listeners.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned here; the server also scans
        // the listener class's own non-public methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // A wrong handler signature is skipped silently here; the server logs a severe message
            // for it before skipping.
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            handlers.add(new RegisteredHandler(plugin, listener, method, annotation));
        }
    }

    public void unregisterEvents(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    /**
     * Runs the matching handlers from LOWEST to MONITOR; a handler's exception is logged and the others still run.
     */
    public void callEvent(Event event) {
        List<RegisteredHandler> matching = new ArrayList<>();
        handlers.stream().filter(handler -> handler.method.getParameterTypes()[0].isInstance(event)).forEach(matching::add);
        matching.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        for (RegisteredHandler handler : matching) {
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e);
            }
        }
    }

    /**
     * A name already registered is refused, as on the server.
     */
    public void addPermission(Permission permission) {
        String key = permission.getName().toLowerCase();
        if (permissions.containsKey(key)) throw new IllegalArgumentException("The permission " + key + " is already defined!");
        permissions.put(key, permission);
    }

    public void removePermission(String name) {
        permissions.remove(name.toLowerCase());
    }

    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    private static class RegisteredHandler {

        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler annotation;

        private RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
