package com.brivavia.activity.home;

import android.media.MediaPlayer;

class LoopPlayListener implements MediaPlayer.OnCompletionListener {

    final ScanQrcodeActivity activity;

    LoopPlayListener(ScanQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start once playback completes; playback itself is not restarted here.
        mp.seekTo(0);
    }
}
