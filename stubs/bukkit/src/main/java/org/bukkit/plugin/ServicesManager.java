// Stand-in of the server API's ServicesManager: one provider per service class, as registered by other plug-ins.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    public <T> void unregister(Class<T> service) {
        providers.remove(service);
    }

    /**
     * Null when no provider is registered.
     */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
