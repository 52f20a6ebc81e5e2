/*
 * Holds a video's path, duration, size, rotation and bitmap, and creates an EpVideo from the same
 * path during construction.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import VideoHandle.EpVideo;

import android.graphics.Bitmap;

public class VideoDetail {
    public String path;
    public int duration;
    public int width;
    public int height;
    public EpVideo epVideo;
    public int rotation;
    public Bitmap bitmap;

    public VideoDetail(String path, int duration, int width, int height, int rotation, Bitmap bitmap) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;

        this.bitmap = bitmap;

        epVideo = new EpVideo(path);
    }
}
