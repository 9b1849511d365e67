package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * One picture of a post: the full image, its thumbnail and its size in pixels.
 */
public class ImagesBean implements Serializable {

    private String image;
    private String image_thumb;
    /**
     * Sizes stay 0 when absent, so check them before deriving an aspect ratio. For example, 800 by
     * 600 gives 4:3.
     */
    private int width;
    private int height;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
