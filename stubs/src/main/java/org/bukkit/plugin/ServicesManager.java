package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's services manager (the host's part): one provider per service type.
 */
public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /**
     * The registered provider, or null when none is.
     */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
