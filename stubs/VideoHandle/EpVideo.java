/*
 * Stand-in for the EpMedia video library: one input video of a merge. The callers here set no
 * clip range, filter or picture on it, so it never has one.
 */
package VideoHandle;

import java.util.ArrayList;

public class EpVideo {
    private final String videoPath;
    private final ArrayList<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean getVideoClip() {
        return false;
    }

    public float getClipStart() {
        return 0;
    }

    public float getClipDuration() {
        return 0;
    }

    public StringBuilder getFilters() {
        return null;
    }

    public ArrayList<EpDraw> getEpDraws() {
        return epDraws;
    }
}
