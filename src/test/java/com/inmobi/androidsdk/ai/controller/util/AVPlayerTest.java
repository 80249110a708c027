/*
 * Drives one AVPlayer through Robolectric's main looper. The test plays, seeks, advances the clock
 * to run ticks and changes the music volume, then fires completion by hand. It checks the
 * listener's calls in order and that release detaches the player.
 */
package com.inmobi.androidsdk.ai.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVPlayerTest {

    private final List<String> heard = new ArrayList<String>();

    @Test
    public void playerReportsProgressAndVolumeAndReleasesItselfOnCompletion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        AVPlayer player = new AVPlayer(activity);
        parent.addView(player);
        player.setListener(new AVPlayerListener() {
            public void onPositionUpdate(int positionSeconds, int durationSeconds) {
                heard.add("position " + positionSeconds + "/" + durationSeconds);
            }

            public void onVolumeChange(int volume) {
                heard.add("volume " + volume);
            }

            public void onRelease(boolean byUser) {
                heard.add("release " + byUser);
            }
        });
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        player.play("file:///sdcard/ad.mp4");
        // 1500 ms gives second 1, which differs from the initial 0, so the first tick reports
        // position 1; the duration reads 0 here.
        player.seekTo(1500);
        looper.idleFor(Duration.ofSeconds(2));
        // 2999 ms gives second 2, reported once; the later ticks at 1500 ms added nothing, because
        // the second had not changed.
        player.seekTo(2999);
        looper.idleFor(Duration.ofSeconds(1));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Picks whichever of 5 and 6 differs from the current volume, so the next tick is sure to
        // see a change.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5 ? 6 : 5;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("position 1/0", "position 2/0", "volume " + volume), heard);

        shadowOf(player).getOnCompletionListener().onCompletion(null);
        // Still tracking, because completion only posts the release, which runs when the looper
        // idles.
        assertTrue(player.isTrackingProgress());
        looper.idle();
        assertEquals("release false", heard.get(heard.size() - 1));
        assertFalse(player.isTrackingProgress());
        // releasePlayer removed the view from the FrameLayout it was added to.
        assertNull(player.getParent());
    }
}
