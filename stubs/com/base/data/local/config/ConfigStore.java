// Stand-in for a host-side data helper of the mini-game SDK.
package com.base.data.local.config;

public class ConfigStore {
    public static ConfigStore getInstance() {  // GEN: ModelLoader.load(ConfigStore.getInstance().getString(modelPathKey, ""));
        return null;
    }
    public static void getString(String a0, String a1) {  // GEN: ModelLoader.load(ConfigStore.getInstance().getString(modelPathKey, ""));
    }
}
