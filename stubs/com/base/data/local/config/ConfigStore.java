// Stand-in for a host-side data helper of the mini-game SDK.
package com.base.data.local.config;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
    public static void getString(String a0, String a1) {
    }
}
