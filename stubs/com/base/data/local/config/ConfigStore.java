// Stand-in for a host-side data helper of the mini-game SDK, which no registry serves: a key-value
// store of settings, kept in memory; a key never set answers its default.
package com.base.data.local.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();
    private final Map<String, String> values = new HashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
