/*
 * Holds the request code for the preview. Its builder puts the photo list and start index into one
 * Intent and opens PhotoPagerActivity for a result.
 */
package com.synero.module.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the preview of chosen photos (PhotoPagerActivity) for result REQUEST_CODE; the result
 * holds the photos kept, under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPreview {

    /**
     * Callers compare onActivityResult's requestCode with this value, as PhotoPickerActivity does.
     */
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private final Intent intent = new Intent();

        /**
         * The list is stored under the picker's key, so the pager reads and returns it under that
         * same name.
         */
        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        /**
         * Without setCurrentItem, the pager opens at index 0.
         */
        public void start(Activity activity) {
            intent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
