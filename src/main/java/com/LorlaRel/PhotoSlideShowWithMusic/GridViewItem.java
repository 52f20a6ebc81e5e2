package com.LorlaRel.PhotoSlideShowWithMusic;

import android.graphics.Bitmap;

/**
 * One entry of a picture grid: a path, whether it is a folder, and its decoded image.
 */
public class GridViewItem {
    String path;
    boolean isDirectory;
    Bitmap image;

    public GridViewItem(String path, boolean isDirectory, Bitmap image) {
        this.path = path;
        this.isDirectory = isDirectory;
        this.image = image;
    }
}
