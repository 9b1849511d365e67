package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco (see Fresco): the size a picture is decoded at.
 */
public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
