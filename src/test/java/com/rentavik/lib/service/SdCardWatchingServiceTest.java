/*
 * Checks SdCardWatchingService, whose static listener list is told true or false as external
 * storage becomes usable or not. startWatching reports the current state at once and then follows
 * media broadcasts until stopWatching. tearDown stops watching after each test so that no
 * registered receiver carries into the next one.
 */
package com.rentavik.lib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdCardWatchingServiceTest {

    /**
     * Each notification in the order it arrived.
     */
    private final List<Boolean> mHeard = new ArrayList<Boolean>();

    @After
    public void tearDown() {
        SdCardWatchingService.stopWatching();
    }

    /**
     * Sets the storage state the service will read, then sends the media broadcast with a file
     * data URI, as Android sends media actions. Idling the main looper runs the receiver before
     * the caller asserts.
     */
    private void broadcast(Context context, String storageState, String action) {
        ShadowEnvironment.setExternalStorageState(storageState);
        context.sendBroadcast(new Intent(action, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenerHearsWhetherStorageIsUsableUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        // Storage starts removed, so the report made by startWatching is false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SdCardWatchingService.addNotificationListener(new SdCardWatchingService.IWatcherNotificator() {
            public void notifySdCardStateChanged(boolean available) {
                mHeard.add(available);
            }
        });

        SdCardWatchingService.startWatching(context);
        assertEquals(Arrays.asList(false), mHeard);
        broadcast(context, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
        assertEquals(Arrays.asList(false, true), mHeard);
        broadcast(context, Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED);
        assertEquals(Arrays.asList(false, true, false), mHeard);

        SdCardWatchingService.stopWatching();
        broadcast(context, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
        // After stopWatching, a mount broadcast reaches no listener, so the list is unchanged.
        assertEquals(Arrays.asList(false, true, false), mHeard);
    }

    @Test
    public void aListenerMayRemoveItselfWhenNotified() {
        // The listener removes itself from inside its own callback. The test has no assertion: it
        // passes only if neither the first report in startWatching nor the later broadcast throws,
        // for example ConcurrentModificationException.
        SdCardWatchingService.addNotificationListener(new SdCardWatchingService.IWatcherNotificator() {
            public void notifySdCardStateChanged(boolean available) {
                SdCardWatchingService.removeNotificationListener(this);
            }
        });

        SdCardWatchingService.startWatching(RuntimeEnvironment.getApplication());
        broadcast(RuntimeEnvironment.getApplication(), Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
    }
}
