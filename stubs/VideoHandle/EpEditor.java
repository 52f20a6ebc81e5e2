/*
 * Stand-in for the EpMedia video library's editor (not served by the registries here): hands
 * commands to Jni.FFmpegCmd, which runs the machine's ffmpeg for real.
 */
package VideoHandle;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

public class EpEditor {
    /**
     * cmd is split on spaces; it may start with the word "ffmpeg" or leave it out.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        FFmpegCmd.exec(cmd.trim().split(" +"), duration, listener);
    }

    /**
     * Lays music over a video at the given volumes (1 keeps a track as it is). The video's own
     * sound is mixed in when it has one; the output is as long as the video.
     */
    public static void music(String videoPath, String musicPath, String outPath, float videoVolume, float musicVolume,
                             OnEditorListener listener) {
        String mix = hasAudio(videoPath)
                ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + musicVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[outa]"
                : "[1:a]volume=" + musicVolume + "[outa]";
        execCmd("-y -i " + videoPath + " -i " + musicPath + " -filter_complex " + mix
                + " -map 0:v -map [outa] -c:v copy -c:a aac -shortest " + outPath, VideoUitls.getDuration(videoPath), listener);
    }

    private static boolean hasAudio(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=index", "-of", "csv=p=0", path).start();
            boolean found = process.getInputStream().read() != -1;
            process.waitFor();
            return found;
        } catch (Exception e) {
            return false;
        }
    }
}
