package com.synero.module.upload;

import java.io.Serializable;

/**
 * What an upload answers: the address of the stored file and, for pictures, its size.
 */
public class MediaUploadBean implements Serializable {

    private String id;
    private String url;
    /**
     * Width and height stay 0 when never set; the class comment gives sizes only for pictures.
     */
    private int image_width;
    private int image_height;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }
}
