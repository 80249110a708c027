/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads.
 */
package com.jumptap.adtag;

/**
 * Makes the settings of a new ad view.
 */
public final class JtAdWidgetSettingsFactory {

    private JtAdWidgetSettingsFactory() {
    }

    public static JtAdWidgetSettings createWidgetSettings() {
        return new JtAdWidgetSettings();
    }
}
