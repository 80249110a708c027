package com.inmobi.androidsdk.ai.controller.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays audio or video and tells its listener the progress once a second, changes of the music
 * volume and its release. It holds no anonymous class: javac would number one beside AVPlayer$1.
 */
public class AVPlayer extends VideoView {

    Handler handler;

    AudioManager audioManager;

    int currentVolume;

    int savedVolume;

    int lastPositionSeconds;

    private AVPlayerListener listener;

    private boolean trackingProgress;

    public AVPlayer(Context context) {
        super(context);
        this.handler = new AVPlayer$1(this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.savedVolume = this.currentVolume;
        setOnCompletionListener(new AVPlayer$2(this));
    }

    public void setListener(AVPlayerListener avPlayerListener) {
        this.listener = avPlayerListener;
    }

    /**
     * Plays the media at the url and starts tracking its progress.
     */
    public void play(String url) {
        setVideoPath(url);
        start();
        this.trackingProgress = true;
        this.handler.sendEmptyMessage(1001);
    }

    public boolean isTrackingProgress() {
        return this.trackingProgress;
    }

    void onVolumeChanged() {
        if (this.listener != null) {
            this.listener.onVolumeChange(this.currentVolume);
        }
    }

    void firePositionUpdate(int positionSeconds, int durationSeconds) {
        if (this.listener != null) {
            this.listener.onPositionUpdate(positionSeconds, durationSeconds);
        }
    }

    /**
     * Stops tracking and playback, takes the player out of its parent and tells the listener.
     * @param byUser false when playback ended by itself
     */
    public void releasePlayer(boolean byUser) {
        this.trackingProgress = false;
        this.handler.removeMessages(1001);
        stopPlayback();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (this.listener != null) {
            this.listener.onRelease(byUser);
        }
    }
}
