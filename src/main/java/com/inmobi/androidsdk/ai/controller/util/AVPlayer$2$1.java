package com.inmobi.androidsdk.ai.controller.util;

class AVPlayer$2$1 implements Runnable {

    final AVPlayer$2 owner;


    AVPlayer$2$1(AVPlayer$2 avPlayer$2) {
        this.owner = avPlayer$2;
    }

    @Override
    public void run() {
        // Its only action is releasing the outer player, passing false.
        this.owner.player.releasePlayer(false);
    }


}
