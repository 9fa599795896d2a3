package com.obdario.shadows;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric shadow (test harness, not app code): on a device every sound the app plays has its
 * media info (length) in the file; Robolectric's MediaPlayer only plays sources that a test
 * registered and throws for the rest. This host gives each source that has none a default one
 * (one second long, prepared at once), so the app's players prepare, start and complete.
 * A looping player restarts from its completion event, and Robolectric then schedules its next
 * event twice (once from the restart, once after the event), so the events of a looping sound
 * double each round while a screen's animation moves the clock: a (re)start here drops the events
 * still pending for that player before it schedules its own. Enabled by shadows= in
 * robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaPlayerWithMedia extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.doSetDataSource(dataSource);
    }

    @Override
    public void doStart() {
        if (isLooping()) {
            Handler handler = ReflectionHelpers.getField(this, "handler");
            handler.removeMessages(MEDIA_EVENT);
        }
        super.doStart();
    }
}
