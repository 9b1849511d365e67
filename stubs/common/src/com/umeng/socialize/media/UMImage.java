package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK: an image given by its address. */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
