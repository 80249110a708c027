/*
 * Checks isAllowedToLaunch first; a refusal logs a warning and calls onFailToLaunch without
 * touching the intent. Otherwise beforeLaunch runs, and the source's intent gets
 * FLAG_ACTIVITY_NEW_TASK and is started. The source then hears onSuccesToLaunch, or
 * onActivityNotFound followed by onFailToLaunch with the same message.
 */
package com.rentavik.lib.component.activitylauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.rentavik.lib.util.LoggerExt;

/**
 * Starts the activity of an {@link IActivityLauncherSource} and tells it how that went.
 */
public class ActivtyLauncher {

    private static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "ActivtyLauncher";

    private final IActivityLauncherSource mSource;

    private final Context mContext;

    /**
     * Used only in log lines; if it is never set, they show null.
     */
    private String mNetworkName;

    public ActivtyLauncher(IActivityLauncherSource source, Context context) {
        mSource = source;
        mContext = context;
    }

    /**
     * @param networkName name of the network, for the log lines
     * @return this launcher
     */
    public ActivtyLauncher setNetworkName(String networkName) {
        mNetworkName = networkName;
        return this;
    }

    public void launchActivity() {
        if (!mSource.isAllowedToLaunch()) {
            String reason = "Activity of " + mNetworkName + " is not allowed to launch now.";
            LOG.logWarning(TAG, reason);
            mSource.onFailToLaunch(reason);
            return;
        }
        // beforeLaunch runs even when the start then fails.
        mSource.beforeLaunch();
        // The context need not be an activity, so the activity gets a task of its own.
        Intent intent = mSource.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            LOG.logDebug(TAG, "Activity of {0} is launched.", mNetworkName);
            mSource.onSuccesToLaunch();
        } catch (ActivityNotFoundException e) {
            LOG.logError(TAG, "Activity of {0} is not found: {1}", mNetworkName, e.getMessage());
            mSource.onActivityNotFound(e.getMessage());
            mSource.onFailToLaunch(e.getMessage());
        }
    }
}
