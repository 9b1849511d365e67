package com.synero.module.shaibar.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one audio player of the community screens (recorded voice posts): play a file or address,
 * stop, release; after release the next play makes a new player.
 */
public class MediaPlayUtil {

    private static MediaPlayUtil instance;
    private MediaPlayer mediaPlayer;

    public static synchronized MediaPlayUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayUtil();
        }
        return instance;
    }

    public void play(String path) {
        // Any sound already playing stops first, so only one plays at a time.
        stop();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Reset after a failure so the next play can set a new data source.
            mediaPlayer.reset();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null so the next play makes a new player.
            mediaPlayer = null;
        }
    }
}
