package com.inmobi.androidsdk.ai.controller.util;

/**
 * Hears the progress, volume and release of an {@link AVPlayer}.
 */
public interface AVPlayerListener {

    /**
     * @param positionSeconds played time in whole seconds
     * @param durationSeconds length of the media in whole seconds
     */
    void onPositionUpdate(int positionSeconds, int durationSeconds);

    /**
     * @param volume new volume of the music stream
     */
    void onVolumeChange(int volume);

    /**
     * @param byUser false when playback ended by itself
     */
    void onRelease(boolean byUser);
}
