package common.app.base.sound;

import android.media.ToneGenerator;

/**
 * 按键音：在给定的 ToneGenerator 上放一声短音
 */
public class TonePlayer {

    /** Length of one tone in ms. */
    private static final int TONE_MS = 150;
    private static final TonePlayer INSTANCE = new TonePlayer();

    public static TonePlayer getInstance() {
        return INSTANCE;
    }

    public void play(ToneGenerator toneGenerator, int tone) {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, TONE_MS);
        }
    }
}
