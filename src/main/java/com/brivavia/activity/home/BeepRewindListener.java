/*
 * Completion listener for ScanQrcodeActivity's media player that leaves the sound at its start, so
 * a later start() plays it from the beginning.
 */
package com.brivavia.activity.home;

import android.media.MediaPlayer;

class BeepRewindListener implements MediaPlayer.OnCompletionListener {

    final ScanQrcodeActivity activity;

    BeepRewindListener(ScanQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start once playback completes; playback itself is not restarted here.
        mp.seekTo(0);
    }
}
