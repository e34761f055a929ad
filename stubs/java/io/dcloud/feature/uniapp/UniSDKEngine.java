package io.dcloud.feature.uniapp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app runtime's registry: keeps the module and component classes by the name
 * JavaScript uses for them; the host creates them from here.
 */
public class UniSDKEngine {
    public static final Map<String, Class<?>> modules = new LinkedHashMap<>();
    public static final Map<String, Class<?>> components = new LinkedHashMap<>();

    public static void registerUniModule(String name, Class<?> moduleClass) {
        modules.put(name, moduleClass);
    }

    public static void registerUniComponent(String name, Class<?> componentClass) {
        components.put(name, componentClass);
    }
}
