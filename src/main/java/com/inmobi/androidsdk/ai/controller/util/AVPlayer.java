/*
 * Plays one media URL in a VideoView and, while tracking is on, runs a once-a-second tick on its
 * ProgressHandler that compares the music stream volume and the play position with the last values
 * seen and reports changes to the listener. play switches tracking on and queues the first tick at
 * once. releasePlayer switches tracking off, drops queued ticks, stops playback and detaches the
 * view. Completion reaches releasePlayer(false) through a task posted on the same handler.
 */
package com.inmobi.androidsdk.ai.controller.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays audio or video and tells its listener the progress once a second, changes of the music
 * volume and its release.
 */
public class AVPlayer extends VideoView {

    Handler handler;

    AudioManager audioManager;

    /**
     * Last music volume seen; a tick reports only when the stream differs from it.
     */
    int currentVolume;

    int savedVolume;

    /**
     * Starts at 0, so a position of 0 is never reported: the first update comes once playback
     * reaches one second.
     */
    int lastPositionSeconds;

    private AVPlayerListener listener;

    /**
     * Stays true after completion until the posted release runs.
     */
    private boolean trackingProgress;

    public AVPlayer(Context context) {
        super(context);
        // ProgressHandler uses the no-argument Handler constructor, so the player must be made on
        // a thread with a Looper. Ticks, the release and all listener calls then run on that
        // thread.
        this.handler = new ProgressHandler(this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Baseline for change detection, so a volume already set before play is not reported.
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.savedVolume = this.currentVolume;
        setOnCompletionListener(new CompletionListener(this));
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
        // This check lets release run for a player that was never added or was already removed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The completion path always passes false.
        if (this.listener != null) {
            this.listener.onRelease(byUser);
        }
    }

    /**
     * Handles only message 1001, the progress tick; any other message is ignored.
     */
    static class ProgressHandler extends Handler {

        final AVPlayer player;

        ProgressHandler(AVPlayer avPlayer) {
            this.player = avPlayer;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    if (this.player.isTrackingProgress()) {
                        synchronized (this) {
                            // A change made elsewhere also resets the saved volume.
                            int streamVolume = this.player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            // Example: the stream is at 5 while currentVolume is 7, so both fields
                            // become 5 and 5 is reported once. The next tick at 5 reports nothing.
                            if (streamVolume != this.player.currentVolume) {
                                this.player.currentVolume = streamVolume;
                                this.player.savedVolume = this.player.currentVolume;
                                this.player.onVolumeChanged();
                            }
                        }

                        // Seconds are taken with integer division before rounding
                        int positionSeconds = Math.round(this.player.getCurrentPosition() / 1000);
                        int durationSeconds = Math.round(this.player.getDuration() / 1000);
                        // Fires once per whole second: 2001 ms and 2999 ms both give 2.
                        if (this.player.lastPositionSeconds != positionSeconds) {
                            // Duration is read every tick but only sent along with a changed
                            // position.
                            this.player.firePositionUpdate(positionSeconds, durationSeconds);
                            this.player.lastPositionSeconds = positionSeconds;
                        }

                        // Re-posts itself every second; the loop stops once tracking is off.
                        this.player.handler.sendEmptyMessageDelayed(1001, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static class CompletionListener implements MediaPlayer.OnCompletionListener {

        final AVPlayer player;

        CompletionListener(AVPlayer avPlayer) {
            this.player = avPlayer;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Posted, so the player is released after this callback has returned.
            this.player.handler.post(new ReleaseTask(this));
        }
    }

    static class ReleaseTask implements Runnable {

        final CompletionListener owner;

        ReleaseTask(CompletionListener completionListener) {
            this.owner = completionListener;
        }

        @Override
        public void run() {
            // Its only action is releasing the outer player, passing false.
            this.owner.player.releasePlayer(false);
        }
    }
}
