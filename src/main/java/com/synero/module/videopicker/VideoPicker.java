package com.synero.module.videopicker;

import com.synero.module.photopicker.PhotoPicker;

/**
 * Opens the gallery picker on the device's videos for result REQUEST_CODE; the result holds the
 * chosen videos' paths under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class VideoPicker {

    /**
     * Compare requestCode with this in onActivityResult; it must differ from the caller's other
     * request codes.
     */
    public static final int REQUEST_CODE = 566;

    public static PhotoPicker.PhotoPickerBuilder builder() {
        return new PhotoPicker.PhotoPickerBuilder(true, REQUEST_CODE);
    }
}
