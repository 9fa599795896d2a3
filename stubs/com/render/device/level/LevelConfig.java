// Stand-in for a device rendering level helper of the mini-game SDK.
package com.render.device.level;

public class LevelConfig {
    public static LevelConfig get(int a0) {
        return new LevelConfig();
    }
}
