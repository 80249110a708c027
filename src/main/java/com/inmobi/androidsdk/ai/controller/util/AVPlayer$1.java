package com.inmobi.androidsdk.ai.controller.util;

import android.os.Handler;
import android.os.Message;

class AVPlayer$1 extends Handler {

    final AVPlayer player;


    AVPlayer$1(AVPlayer avPlayer) {
        this.player = avPlayer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                if (this.player.isTrackingProgress()) {
                    synchronized (this) {
                        // Stream 3 is the music stream; a change made elsewhere also resets the
                        // saved volume.
                        int streamVolume = this.player.audioManager.getStreamVolume(3);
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
