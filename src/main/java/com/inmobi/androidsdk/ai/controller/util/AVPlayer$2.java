package com.inmobi.androidsdk.ai.controller.util;

import android.media.MediaPlayer;

class AVPlayer$2 implements MediaPlayer.OnCompletionListener {

    final AVPlayer player;


    AVPlayer$2(AVPlayer avPlayer) {
        this.player = avPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Posted, so the player is released after this callback has returned.
        this.player.handler.post(new AVPlayer$2$1(this));
    }

}
