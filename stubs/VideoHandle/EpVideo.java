/*
 * Stand-in for the EpMedia video library: one input video of a merge, with its optional clip
 * range, filters and pictures (the callers here set none of them).
 */
package VideoHandle;

import java.util.ArrayList;

public class EpVideo {
    private final String videoPath;
    private boolean videoClip;
    private float clipStart, clipDuration;
    private StringBuilder filters;
    private final ArrayList<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean getVideoClip() {
        return videoClip;
    }

    public float getClipStart() {
        return clipStart;
    }

    public float getClipDuration() {
        return clipDuration;
    }

    public StringBuilder getFilters() {
        return filters;
    }

    public ArrayList<EpDraw> getEpDraws() {
        return epDraws;
    }
}
