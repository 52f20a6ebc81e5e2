package com.LorlaRel.PhotoSlideShowWithMusic;

/**
 * A song from MediaStore; duration is HH:MM:SS, or null or empty when the store has none.
 */
public class LocalSong {
    private String title;
    private String duration;
    private String path;

    public LocalSong(String title, String duration, String path) {
        this.title = title;
        this.duration = duration;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
