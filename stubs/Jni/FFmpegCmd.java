/*
 * Stand-in for the EpMedia library's JNI ffmpeg (not served by the registries here): runs the
 * machine's ffmpeg program on a background thread, reports progress from its "time=" lines as a
 * fraction of the given duration (in microseconds), then success on exit code 0, else failure.
 */
package Jni;

import VideoHandle.OnEditorListener;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    /**
     * cmds may start with the word "ffmpeg" or leave it out.
     */
    public static void exec(String[] cmds, final long duration, final OnEditorListener listener) {
        final List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        args.addAll(Arrays.asList(cmds).subList(cmds.length > 0 && cmds[0].equals("ffmpeg") ? 1 : 0, cmds.length));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line, last = "";
                    while ((line = reader.readLine()) != null) {
                        last = line.isEmpty() ? last : line;
                        Matcher m = TIME.matcher(line);
                        if (m.find()) {
                            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                    + Double.parseDouble(m.group(3));
                            listener.onProgress((float) (seconds * 1000000 / duration));
                        }
                    }
                    if (process.waitFor() == 0) {
                        listener.onSuccess();
                    } else {
                        Log.e("FFmpegCmd", args + ": " + last);
                        listener.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure();
                }
            }
        }).start();
    }
}
