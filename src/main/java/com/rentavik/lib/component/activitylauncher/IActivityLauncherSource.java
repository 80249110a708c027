/*
 * Called in this order: isAllowedToLaunch, then getIntent and beforeLaunch, then onSuccesToLaunch
 * or onActivityNotFound followed by onFailToLaunch. A refusal goes straight to onFailToLaunch.
 */
package com.rentavik.lib.component.activitylauncher;

import android.content.Intent;

/**
 * What an {@link ActivtyLauncher} launches, and who hears how it went.
 */
public interface IActivityLauncherSource {

    boolean isAllowedToLaunch();

    Intent getIntent();

    /**
     * Called right before the activity is started.
     */
    void beforeLaunch();

    void onSuccesToLaunch();

    void onFailToLaunch(String error);

    void onActivityNotFound(String exception);
}
