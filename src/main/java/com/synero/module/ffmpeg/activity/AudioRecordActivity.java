/*
 * Builds one screen in code, with a time label and a button that toggles recording. The first tap
 * asks for RECORD_AUDIO and starts a MediaRecorder writing AAC in MPEG-4 to a new cache file. The
 * second tap stops it and returns the path and length to the caller. Whether recorder is null is
 * the only record of which state the screen is in. If the screen closes without the second tap,
 * onDestroy releases the recorder and no result is set.
 */
package com.synero.module.ffmpeg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.module.permission.PermissionsChecker;
import com.synero.module.permission.PermissionsInterface;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip with the microphone for a post: tap to start, tap again to finish; the
 * result carries the file (audiopath) and its length in seconds (audiotime).
 */
public class AudioRecordActivity extends AppCompatActivity {

    /**
     * Non-null exactly while recording; both the button handler and onDestroy decide what to do by
     * this.
     */
    private MediaRecorder recorder;
    private File file;
    /**
     * Holds elapsedRealtime at start, which does not change when the user resets the wall clock.
     */
    private long startedAt;
    private TextView timeView;
    private Button recordButton;
    private final Handler handler = new Handler();
    /**
     * Re-posts itself every 500 ms, so the whole-second label lags the true time by at most half a
     * second. It is removed in finishRecording and onDestroy.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeView.setText(seconds() + "''");
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Starts this screen for a result; the caller's onActivityResult gets requestCode and, on
     * success, the audiopath and audiotime extras.
     */
    public static void returnAudioFilePath(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AudioRecordActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        timeView = new TextView(this);
        timeView.setText("0''");
        timeView.setTextSize(32);
        timeView.setTextColor(Color.DKGRAY);
        recordButton = new Button(this);
        recordButton.setText("开始录音");
        layout.addView(timeView);
        layout.addView(recordButton);
        setContentView(layout);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on every start tap, and start runs only from allow.
                if (recorder == null) {
                    PermissionsChecker.PermissionsChecker(AudioRecordActivity.this, new PermissionsInterface() {
                        @Override
                        public void allow() {
                            start();
                        }

                        @Override
                        public void cancel() {
                            Toast.makeText(AudioRecordActivity.this, "没有录音权限", Toast.LENGTH_SHORT).show();
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    finishRecording();
                }
            }
        });
    }

    /**
     * Integer division truncates; for example, 2,900 ms gives 2.
     */
    private long seconds() {
        return (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }

    private void start() {
        // The timestamped name gives each recording its own file in the cache directory.
        file = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // Source, format, encoder, file, prepare and start must be called in this order for
        // MediaRecorder; another order throws IllegalStateException.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and set back to null, so the button stays in its
            // start role and the next tap tries again.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after start succeeds, so the time counts recorded audio only.
        startedAt = SystemClock.elapsedRealtime();
        recordButton.setText("完成");
        handler.post(ticker);
    }

    private void finishRecording() {
        handler.removeCallbacks(ticker);
        // Taken before stop; a clip shorter than one second is reported as 1.
        long length = Math.max(1, seconds());
        try {
            // stop throws a RuntimeException when no valid audio was recorded, for example after a
            // very short tap. The exception is printed and the path is still returned.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        setResult(RESULT_OK, new Intent().putExtra("audiopath", file.getAbsolutePath()).putExtra("audiotime", String.valueOf(length)));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so it does not update a screen that is gone, and releases a recorder
        // still running.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
