/*
 * Stand-in for the EpMedia library's media helper: asks the machine's ffprobe for a file's
 * duration.
 */
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUitls {
    /**
     * The duration in microseconds, or 0 when ffprobe cannot read it.
     */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).start();
            String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return (long) (Double.parseDouble(out.trim()) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
