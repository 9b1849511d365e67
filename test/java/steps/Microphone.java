package steps;

import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the device's microphone (a shadow of MediaRecorder, set in palau's robolectric.properties): what a
 * recording hears is the newest sound that the {@code media audio} step put in the media store, written to the
 * recorder's output file when it stops. With no such sound the file stays unwritten, as Robolectric leaves it.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    @Override
    @Implementation
    protected void stop() {
        // The Robolectric recorder moves to its stopped state first; the output file is then
        // written.
        super.stop();
        // With no store registered, the output file stays as Robolectric leaves it.
        Uri sound = Media.store() == null ? null : Media.store().newest("audio");
        if (sound == null || getOutputPath() == null) {
            return;
        }
        try (Cursor c = Media.store().query(sound, new String[]{"_data"}, null, null, null)) {
            if (c.moveToFirst()) {
                // The sound's WAV bytes are copied whatever output format the recorder was given.
                // REPLACE_EXISTING covers an output file that already exists.
                Files.copy(new File(c.getString(0)).toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // stop() declares no checked exception, so a failed copy is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
