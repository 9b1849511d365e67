package cn.jzvd.CustomMediaPlayer;

import cn.jzvd.JZMediaSystem;

/**
 * Stand-in for the ijkplayer engine of the video player (ijkplayer's Java package is not served,
 * and its decoder is native code): videos play through Android's MediaPlayer, as the player's own
 * JZMediaSystem does.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
