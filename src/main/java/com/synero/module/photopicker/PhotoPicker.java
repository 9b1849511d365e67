/*
 * Holds the result code and result key shared by the gallery, and a builder that writes extras
 * into one Intent. The builder launches PhotoPickerActivity with that Intent. The same
 * KEY_SELECTED_PHOTOS carries paths in, out of the picker and through its preview.
 */
package com.synero.module.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the gallery picker (PhotoPickerActivity) for result REQUEST_CODE; the result holds the
 * chosen files' paths under KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        // This builder is for photos (video false) and uses REQUEST_CODE, so results come back
        // under 233.
        return new PhotoPickerBuilder(false, REQUEST_CODE);
    }

    /** The picker's settings: how many may be chosen, those already chosen, preview, columns. */
    public static class PhotoPickerBuilder {

        private final Intent intent = new Intent();
        private final int requestCode;

        public PhotoPickerBuilder(boolean video, int requestCode) {
            this.requestCode = requestCode;
            intent.putExtra(PhotoPickerActivity.EXTRA_VIDEO, video);
        }

        /**
         * If this is not called, the picker allows 9.
         */
        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW, previewEnabled);
            return this;
        }

        /**
         * If this is not called, the grid has 3 columns.
         */
        public PhotoPickerBuilder setGridColumnCount(int columns) {
            intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, columns);
            return this;
        }

        /**
         * The target class is set only at launch. Every extra set earlier on this builder is sent,
         * and starting twice reuses the same Intent.
         */
        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
