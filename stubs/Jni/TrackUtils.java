/*
 * Stand-in for the EpMedia library's track helper.
 */
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {
    /**
     * The index of the first audio track, or -1 when there is none.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }
}
