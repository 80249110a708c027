/*
 * Tracks whether external storage is mounted and both readable and writable, and pushes that flag
 * to registered listeners. startWatching creates one instance, which registers a broadcast
 * receiver for mount and unmount actions and checks the state once at once. Each later broadcast
 * checks again and notifies every listener. stopWatching unregisters the receiver, drops all
 * listeners and clears the instance, so a later start begins afresh.
 */
package com.rentavik.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.rentavik.lib.util.LoggerExt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SdCardWatchingService {

    static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "SdCardWatchingService";

    /**
     * Static, so listeners outlive any one instance and can be added before startWatching; those
     * already present at start get the first state right away.
     */
    private static final List LISTENERS = new ArrayList();

    private static SdCardWatchingService sInstance;

    private final Context mApplicationContext;

    private BroadcastReceiver mExternalStorageReceiver;

    /**
     * False until the first check; each update resets it before deciding, and listeners receive
     * this value.
     */
    boolean mExternalStorageUsable = false;

    public static void addNotificationListener(IWatcherNotificator listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        } else {
            LOG.logError(TAG, "Notification listener is NULL. Can not add.");
        }
    }

    private void notifyListeners() {
        if (!LISTENERS.isEmpty()) {
            // A copy, so a listener may add or remove listeners while it is notified.
            Iterator itr = new ArrayList(LISTENERS).iterator();
            while (itr.hasNext()) {
                ((IWatcherNotificator) itr.next()).notifySdCardStateChanged(mExternalStorageUsable);
            }
        }
    }

    public static void removeNotificationListener(IWatcherNotificator listener) {
        if (listener != null) {
            LISTENERS.remove(listener);
        } else {
            LOG.logError(TAG, "Notification listener is NULL. Can not remove.");
        }
    }

    public static synchronized void startWatching(Context ctx) {
        if (sInstance == null) {
            LOG.logDebug(TAG, "Start watching after SD card state.");
            sInstance = new SdCardWatchingService(ctx);
        } else {
            LOG.logDebug(TAG, "Watching is in progress. Ok.");
        }
    }

    private SdCardWatchingService(Context ctx) {
        mApplicationContext = ctx.getApplicationContext();
        startWatchingExternalStorage();
    }

    private void startWatchingExternalStorage() {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LOG.logInfo(TAG, "Storage: {0}", intent.getAction());
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        // Media broadcasts carry the volume path as a file URI, and an intent with data only
        // matches a filter that lists its scheme.
        filter.addDataScheme("file");
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mApplicationContext.registerReceiver(mExternalStorageReceiver, filter);
        // Check once now, since no broadcast arrives for the state already in place when watching
        // starts.
        updateExternalStorageState();
    }

    public static synchronized void stopWatching() {
        if (sInstance != null) {
            LOG.logDebug(TAG, "Stop watching SD card status.");
            sInstance.stopWatchingExternalStorage();
            // Listeners are dropped too, so after a restart they must register again to hear
            // changes.
            LISTENERS.clear();
            sInstance = null;
        } else {
            LOG.logDebug(TAG, "Watch has already been stopped. Skip call.");
        }
    }

    private void stopWatchingExternalStorage() {
        mApplicationContext.unregisterReceiver(mExternalStorageReceiver);
    }

    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        // Any state other than mounted, such as read-only or removed, leaves the flag false.
        mExternalStorageUsable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Media is mounted; usable only if it can be read and written
            File ext = Environment.getExternalStorageDirectory();
            mExternalStorageUsable = ext.canRead() && ext.canWrite();
        }
        notifyListeners();
    }

    public interface IWatcherNotificator {

        /**
         * Notifies listeners about SD card state
         * @param available flag of SD card availability
         */
        void notifySdCardStateChanged(boolean available);

    }
}
