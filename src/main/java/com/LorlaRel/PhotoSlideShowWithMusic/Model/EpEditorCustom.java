/*
 * Builds FFmpeg command lines for a slide show editor and hands each one to EpEditor.execCmd,
 * which reports back through an OnEditorListener. A single lazily created instance holds the
 * output ratio, and getWidthHeight turns that ratio into the canvas size that merge and blurBg
 * render onto. merge is the largest path: it probes each clip for audio, lists every clip and
 * picture as an input, then writes one filter graph that scales, pads or blurs each clip, lays its
 * pictures over it, and joins the results. Two private size helpers fit a clip inside or around a
 * canvas and give the offsets for pad, overlay and crop.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import Jni.TrackUtils;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EpEditorCustom {
    /**
     * Shared instance; the ratio it holds is read by every later call, so merge and blurBg use
     * whichever ratio was last set.
     */
    private static EpEditorCustom epEditorCustom;
    private Ratio ratio;

    private EpEditorCustom() {
        setRatio(Ratio.PORTRAIT);
    }

    /**
     * Creates the instance on first call with the PORTRAIT ratio and returns that same object
     * afterwards.
     */
    public static EpEditorCustom getInstance() {
        if (epEditorCustom == null) {
            epEditorCustom = new EpEditorCustom();
        }
        return epEditorCustom;
    }

    public void setRatio(Ratio ratio) {
        this.ratio = ratio;
    }

    public Ratio getRatio() {
        return ratio;
    }

    public enum Ratio {
        PORTRAIT,
        SQUARE,
        LANDSCAPE
    }


    /**
     * Maps the ratio to a canvas size: PORTRAIT gives 720x1280, SQUARE 720x720 and LANDSCAPE
     * 1280x720. Every branch sets both values, so the starting 1280x720 only shows through for
     * LANDSCAPE.
     */
    public Point getWidthHeight() {
        int width = 1280;
        int height = 720;
        if(ratio != Ratio.PORTRAIT) {
            if(ratio == Ratio.LANDSCAPE) {
                width = 1280;
                height = 720;
            }else{
                width = 720;
                height = 720;
            }
        }else{
            width = 720;
            height = 1280;
        }
        return new Point(width, height);
    }


    /**
     * Lays the second input over the first and re-encodes the result to H.264 MP4.
     */
    public void overlay(VideoDetail videoDetail, String overlay, String outputPath, OnEditorListener onEditorListener) {
        if (videoDetail == null) {
            throw new RuntimeException("No Video Found");
        }
        CmdList cmdList = new CmdList();
        cmdList.append("ffmpeg");

        cmdList.append("-i").append(videoDetail.path);
        cmdList.append("-i").append(overlay);

        // overlay=0:0 puts the top-left corner of the overlay input on the top-left corner of the
        // video.
        cmdList.append("-filter_complex").append("overlay=0:0");

        cmdList.append("-vcodec").append("libx264");
        cmdList.append("-profile:v").append("baseline");
        cmdList.append("-preset").append("ultrafast");
        cmdList.append("-b:v").append("3000k");
        // A keyframe every 25 frames.
        cmdList.append("-g").append("25");
        cmdList.append("-f").append("mp4");
        cmdList.append(outputPath);

        EpEditor.execCmd(cmdList.toString(), 1, onEditorListener);
    }
    /**
     * Turns an image input into a video stream and writes it to outputPath, overwriting any
     * existing file because of -y.
     */
    public void imageToVideo(String image, String outputPath, String frameRate, OnEditorListener onEditorListener) {
        if (image == null) {
            throw new RuntimeException("No Video Found");
        }
        StringBuilder cmd = new StringBuilder();

        cmd.append("-y ");
        // -r comes before -i, so it sets the rate at which the image input is read, not only the
        // output rate.
        cmd.append("-r ").append(frameRate).append(" ");
        cmd.append("-i ").append(image).append(" ");
        cmd.append("-pix_fmt yuv420p ");
        cmd.append("-preset ").append("ultrafast").append(" ");
        cmd.append(outputPath);

        Log.d("command" , cmd.toString());

        EpEditor.execCmd(cmd.toString(), 1, onEditorListener);
    }
    /**
     * Re-encodes the video with libx264 at the given CRF value, where a lower number keeps more
     * quality and makes a larger file; the audio stream is copied unchanged.
     */
    public void compress(Context context, String input,String output,String crf,OnEditorListener onEditorListener) {
        if (input == null) {
            throw new RuntimeException("No Video Found");
        }
        StringBuilder cmd = new StringBuilder();
        cmd.append("-i ").append(input).append(" ");
        cmd.append("-c:v libx264 ");
        cmd.append("-preset ").append("ultrafast").append(" ");
        cmd.append("-crf ").append(crf).append(" ");
        cmd.append("-c:a copy ");
        cmd.append(output);

        EpEditor.execCmd(cmd.toString(), 1, onEditorListener);
    }

    /**
     * Writes only the audio of input to output as an MP3.
     */
    public void extractMusic(String input,String output,OnEditorListener onEditorListener) {
        if (input == null) {
            throw new RuntimeException("No Video Found");
        }
        StringBuilder cmd = new StringBuilder();
        cmd.append("-y ");
        // -vn drops the video; the audio is resampled to 44100 Hz, two channels, at 256 kbit/s.
        cmd.append("-i ").append(input).append(" -strict experimental -vn -ar 44100 -ac 2 -ab 256k -f mp3 ");
        cmd.append(output);

        EpEditor.execCmd(cmd.toString(), 1, onEditorListener);
    }

    /**
     * Replaces the soundtrack of video with music; isLess adds -shortest so the output stops when
     * the shorter stream ends.
     */
    public void addMusic(String video,String music,String output,boolean isLess,OnEditorListener onEditorListener) {
        if (video == null) {
            throw new RuntimeException("No Video Found");
        }
        StringBuilder cmd = new StringBuilder();

        cmd.append("-y ");
        cmd.append("-i ").append(video).append(" ");
        cmd.append("-i ").append(music).append(" ");
        // Video comes only from the first input and audio only from the second, so the original
        // sound of the video is dropped.
        cmd.append("-map 0:v -map 1:a ");
        cmd.append("-c:v ").append("copy ");
        cmd.append("-c:a ").append("aac ");
        cmd.append("-strict ").append("experimental ");
        if (isLess)
        {
            cmd.append("-shortest ");
        }
        cmd.append(output);

        EpEditor.execCmd(cmd.toString(), 1, onEditorListener);
    }




    /**
     * Checks the clip and passes its path and both volume levels on to EpEditor.music, which does
     * the mixing.
     */
    public void music(Context context ,VideoDetail videoDetail, String music, String outPath , float videoVolume , float musicVolume , OnEditorListener onEditorListener) {
        if (videoDetail == null) {
            throw new RuntimeException("No Video Found");
        }
        EpEditor.music(videoDetail.path, music, outPath, videoVolume, musicVolume, onEditorListener);
    }

    /**
     * Returns the clip length in milliseconds, read from the duration metadata and cut down to an
     * int. release declares IOException, so it sits in its own try; the duration has already been
     * read by then.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public int lengthofvideo(String videoUrl) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoUrl);
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (int) Long.parseLong(time);
    }
    /**
     * Same command as addMusic, but decides -shortest itself by comparing the song length with the
     * clip length.
     */
    public void musicnew(Context context ,VideoDetail videoDetail, String music, String outPath  , OnEditorListener onEditorListener) {
        if (videoDetail == null) {
            throw new RuntimeException("No Video Found");
        }

        MediaPlayer mp = MediaPlayer
                .create(context, Uri.parse(music));

        // A song the player cannot open gives no player; its length counts as 0.
        final int musicDuration = mp == null ? 0 : mp.getDuration();

        if (mp != null)
            mp.release();

        // Both lengths are in milliseconds: MediaPlayer.getDuration and the duration metadata key
        // use that unit.
        final int videoDuration = lengthofvideo(videoDetail.path);

        StringBuilder cmd2 = new StringBuilder();
        cmd2.append("ffmpeg ");
        cmd2.append("-i ").append(videoDetail.path).append(" ");
        cmd2.append("-i ").append(music).append(" ");
        cmd2.append("-map 0:v -map 1:a ");
        cmd2.append("-c:v ").append("copy ");
        cmd2.append("-c:a ").append("aac ");
        cmd2.append("-strict ").append("experimental ");
        // Example: a 10000 ms clip with a 30000 ms song gets -shortest and ends near 10 s. With a
        // longer clip, the flag is left out and the output runs for the longer stream.
        if (videoDuration < musicDuration)
        {
            cmd2.append("-shortest ");
        }
        cmd2.append(outPath);

        EpEditor.execCmd(cmd2.toString(), 1, onEditorListener);
    }
    /**
     * Changes playback speed; a ptsfactor of 0.5 halves the video timestamps while ratenom 2.0
     * plays the audio twice as fast, so both stay in step.
     */
    public void speed(Context context ,VideoDetail videoDetail, String outPath ,float ptsfactor, float ratenom, OnEditorListener onEditorListener) {
        if (videoDetail == null) {
            throw new RuntimeException("No Video Found");
        }
        // setpts scales the video timestamps, atempo changes the audio tempo
        String filterComplex = String.format(Locale.US,
                "[0:v]setpts=%f*PTS[v];[0:a]atempo=%f[a]", ptsfactor, ratenom);
        // Locale.US in the format keeps the decimal point, for example 0.500000, which FFmpeg
        // needs; a comma from another locale would break the filter.
        String cmd = "ffmpeg -y -i " + videoDetail.path + " -strict experimental -filter_complex " + filterComplex
                + " -map [v] -map [a] -preset ultrafast " + outPath;

        EpEditor.execCmd(cmd, 1, onEditorListener);
    }





    /**
     * Joins all clips onto one canvas of the current ratio. Each clip becomes its own label outv0,
     * outv1, and so on, with its pictures overlaid, before concat joins them in list order.
     */
    public void merge(Context context ,boolean isBlur,String bgColor,List<VideoDetail> videoDetailList, OutputOption option, OnEditorListener onEditorListener) {

        Point point = getWidthHeight();
        option.setWidth(point.x);
        option.setHeight(point.y);

        // These fixed values feed getOutputInfo, which turns them into "-r 30 -b 10M".
        option.frameRate = 30;
        option.bitRate = 10;


        boolean hasNoAudio = false;
        // One clip without an audio track drops audio for the whole merge, since concat needs an
        // audio stream from every segment. An unreadable path returns without running ffmpeg and
        // tells the listener of the failure.
        for (VideoDetail videoDetail : videoDetailList) {
            EpVideo epVideo = videoDetail.epVideo;
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(epVideo.getVideoPath());
            } catch (IOException e) {
                e.printStackTrace();
                mediaExtractor.release();
                onEditorListener.onFailure();
                return;
            }
            int audioIndex = TrackUtils.selectAudioTrack(mediaExtractor);
            if (audioIndex == -1) {
                hasNoAudio = true;
                mediaExtractor.release();
                break;
            }
            mediaExtractor.release();
        }
        // A zero width or height would fall back to 480 or 360.
        option.width = option.width == 0 ? 480 : option.width;
        option.height = option.height == 0 ? 360 : option.height;
        if (videoDetailList == null) {
            throw new RuntimeException("No Video Found");
        }
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");


        // Inputs 0 to n-1 are the clips in list order; the filter graph refers to them by these
        // numbers.
        for (VideoDetail videoDetail : videoDetailList) {
            EpVideo epVideo = videoDetail.epVideo;
            // -ss and -t before -i limit that one input to the clip window, starting at
            // getClipStart and lasting getClipDuration.
            if(epVideo.getVideoClip()){
                cmd.append("-ss").append(epVideo.getClipStart()).append("-t").append(epVideo.getClipDuration()).append("-accurate_seek");
            }
            cmd.append("-i").append(epVideo.getVideoPath());
        }



        // Pictures come after all clips, so their input numbers start at the clip count. This loop
        // must visit clips and pictures in the same order as the later label loop.
        for (VideoDetail videoDetail : videoDetailList) {
            ArrayList<EpDraw> epDraws = videoDetail.epVideo.getEpDraws();
            if (epDraws.size() > 0) {
                for (EpDraw epDraw : epDraws) {
                    if(epDraw.isAnimation()) {
                        // For an animated picture, -ignore_loop 0 makes FFmpeg keep looping it
                        // instead of stopping after one pass.
                        cmd.append("-ignore_loop").append(0);
                    }
                    cmd.append("-i").append(epDraw.getPicPath());
                }
            }
        }


        cmd.append("-filter_complex");
        StringBuilder filter = new StringBuilder();
        // Builds each clip's chain: its own filters, then a scale to the size that fits inside the
        // canvas, then either padding or a blurred fill.
        for (int i = 0; i < videoDetailList.size(); i++) {
            VideoDetail videoDetail = videoDetailList.get(i);
            StringBuilder videoFilter;
            // A clip's own filter string gets a trailing comma so the scale filter can follow it
            // in the same chain.
            if (videoDetailList.get(i).epVideo.getFilters() == null) {
                videoFilter = new StringBuilder("");
            } else {
                videoFilter = videoDetailList.get(i).epVideo.getFilters();
                videoFilter.append(",");
            }

            int canvasWidth = option.width;
            int canvasHeight = option.height;
            // Fit inside: for a 1920x1080 clip on 720x1280, aspect is about 1.778, so the height
            // is 720/1.778 = 405 and size is 720x405. The padding is then 0 and (1280-405)/2 =
            // 437.
            Point size = getWidthHeight(new Point(videoDetail.width, videoDetail.height), new Point(canvasWidth, canvasHeight));
            int videoPaddingW = (canvasWidth - size.x) / 2;
            int videoPaddingH = (canvasHeight - size.y) / 2;
            int videoW = size.x, videoH = size.y;


            // Cover size: the same 1920x1080 clip grows to a height of 1280 and a width of 2275,
            // so it fills the whole canvas and spills past its sides.
            Point mSize = getWidthHeightBig(new Point(videoDetail.width, videoDetail.height), new Point(option.width, option.height));
            int mVideoW = mSize.x;
            int mVideoH = mSize.y;

            filter.append("[").append(i).append(":v").append("]").append(videoFilter)
                    .append("scale=").append(videoW).append(":").append(videoH);


            // When the inside and cover sizes match, the clip already has the canvas shape and
            // needs no fill. Without blur, the clip is padded to the canvas with bgColor around
            // it.
            if (((videoW == mVideoW) && (videoH == mVideoH)) || !isBlur) {
                filter.append(",pad=")
                        .append(option.width).append(":").append(option.height).append(":")
                        .append(videoPaddingW).append(":").append(videoPaddingH).append(":")
                        .append(bgColor)
                        .append(",setdar=").append(option.getSar())
                        .append("[outv").append(i).append("];");

            } else {
                // This scaled foreground is labelled outv i for now; the overlay below reads it
                // and writes the final outv i.
                filter.append(",setdar=").append(option.getSar()) // 设置视频的缩放宽高比
                        .append("[outv").append(i).append("];");

                // Input i is read a second time, scaled to cover size, to make the blurred
                // background.
                filter.append("[").append(i).append(":v").append("]")
                        .append("scale=")
                        .append(mVideoW).append(":").append(mVideoH);

                Point mSize2 = getWidthHeight(new Point(videoDetail.width, videoDetail.height), new Point(option.width, option.height));
                int mVideoW2 = mSize2.x;
                int mVideoH2 = mSize2.y;

                // Offsets that center the foreground on the larger background, e.g. (2275-720)/2 =
                // 777 and (1280-405)/2 = 437.
                int mVideoPaddingW = (mVideoW - mVideoW2) / 2;
                int mVideoPaddingH = (mVideoH - mVideoH2) / 2;

                // The blur radius is the canvas's shorter side divided by 20, 36 for 720x1280. The
                // comma inside min() is escaped so the filter graph does not read it as a filter
                // separator. The crop afterwards cuts the background back to canvas size.
                filter
                        .append(",boxblur=luma_radius=min(")
                        .append(option.width).append("\\,").append(option.height).append(")")
                        .append("/20:luma_power=1:chroma_radius=min(") // 模糊滤镜
                        .append(option.width).append("\\,").append(option.height).append(")")
                        .append("/20:chroma_power=1")
                        .append("[outbg").append(i).append("];")

                        .append("[outbg").append(i).append("]").append("[outv").append(i).append("]")
                        .append("overlay=")
                        .append(mVideoPaddingW).append(":").append(mVideoPaddingH)
                        .append(",crop=").append(option.width).append(":").append(option.height).append(",setdar=").append(option.getSar())
                        .append("[outv").append(i).append("];");
            }
        }

        // Picture input numbers start right after the clips, matching the order of the earlier
        // input loop.
        int num = videoDetailList.size();

        for (int i = 0; i < videoDetailList.size(); i++) {
            for (int j = 0; j < videoDetailList.get(i).epVideo.getEpDraws().size(); j++) {
                // Each picture gets its own filter string and is scaled to its set size under the
                // label p{i}a{j}, e.g. p0a1 for the second picture of the first clip.
                filter.append("[").append(num).append(":0").append("]")
                        .append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getPicFilter())
                        .append("scale=").append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getPicWidth()).append(":").append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getPicHeight())
                        .append("[p").append(i).append("a").append(j)
                        .append("];");
                num++;
            }
        }

        // Pictures are stacked one at a time onto their clip, each overlay writing the result back
        // to outv i, so later pictures land on top of earlier ones.
        for (int i = 0; i < videoDetailList.size(); i++) {
            for (int j = 0; j < videoDetailList.get(i).epVideo.getEpDraws().size(); j++) {
                filter.append("[outv")
                        .append(i)
                        .append("][p")
                        .append(i)
                        .append("a")
                        .append(j)
                        .append("]overlay=")
                        .append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getPicX())
                        .append(":")
                        .append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getPicY())
                        .append(videoDetailList.get(i).epVideo.getEpDraws().get(j).getTime());
                        // getTime is appended right after the y value with no separator added.
                        // shortest=1 ends a looping animation's overlay when the clip ends, since
                        // the looped input would not end by itself.
                        if (videoDetailList.get(i).epVideo.getEpDraws().get(j).isAnimation())
                        {
                            filter.append(":shortest=1");
                        }
                        filter

                        .append("[outv")
                        .append(i)
                        .append("];");
            }
        }

        // The concat inputs are listed in clip order, so the output plays the clips in list order.
        for (int i = 0; i < videoDetailList.size(); i++) {
            filter.append("[outv").append(i).append("]");
        }
        filter.append("concat=n=").append(videoDetailList.size()).append(":")
                .append("v=1:a=0").append("[outv]");
        // The audio concat reads the first audio stream of each clip directly, with no filtering,
        // and runs only when every clip has audio.
        if (!hasNoAudio) {
            filter.append(";");
            for (int i = 0; i < videoDetailList.size(); i++) {
                filter.append("[").append(i).append(":a").append("]");
            }
            filter.append("concat=n=").append(videoDetailList.size()).append(":")
                    .append("v=0:a=1").append("[outa]");
        }

        if(!filter.toString().equals(""))
        {
            cmd.append(filter.toString());
        }
        cmd.append("-map").append("[outv]");
        if (!hasNoAudio) {
            cmd.append("-map").append("[outa]");
        }
        // getOutputInfo returns a string with spaces in it, and it is split into separate
        // arguments.
        cmd.append(option.getOutputInfo().split(" "))
                .append("-preset").append("ultrafast")
                .append(option.outPath);

        // Sums the clip lengths and passes the total to execCmd along with the command.
        long workTime = 0l;
        for (VideoDetail videoDetail : videoDetailList) {
            EpVideo epVideo = videoDetail.epVideo;
            long duration = VideoUitls.getDuration(epVideo.getVideoPath());
            if(epVideo.getVideoClip()){
                // The clip length is multiplied by 1,000,000 to match getDuration's unit, and the
                // shorter of the two counts; 2.5 becomes 2,500,000.
                long clip_duration = (long) (epVideo.getClipDuration()*1000000f);
                duration = clip_duration < duration ? clip_duration : duration;
            }
            // A zero duration ends the sum, so only the clips before it are counted.
            if (duration != 0) {
                workTime += duration;
            } else {
                break;
            }
        }

        EpEditor.execCmd(cmd.toString(), workTime, onEditorListener);
    }



    /**
     * Same CRF re-encode as compress, taking its path from a VideoDetail and starting the command
     * with "ffmpeg".
     */
    public void compressVideo(Context context, VideoDetail videoDetail, String quality, String outPath, OnEditorListener onEditorListener) {
        String cmd = "ffmpeg -i "+videoDetail.path+" -c:v libx264 -preset ultrafast -crf "+quality+" -c:a copy "+outPath;
        EpEditor.execCmd(cmd, 1, onEditorListener);
    }


    /**
     * Same MP3 extraction as the other extractMusic, taking its path from a VideoDetail.
     */
    public void extractMusic(Context context, VideoDetail videoDetail, String musicName, OnEditorListener onEditorListener) {
        String cmd = "ffmpeg -y -i "+videoDetail.path+" -strict experimental -vn -ar 44100 -ac 2 -ab 256k -f mp3 "+musicName;
        EpEditor.execCmd(cmd, 1, onEditorListener);
    }





    /**
     * Puts one clip on the current canvas with a blurred, enlarged copy of itself filling the
     * empty space, instead of plain bars.
     */
    public void blurBg(Context context ,VideoDetail videoDetail, String outPath , OnEditorListener onEditorListener) {
        Point p = getWidthHeight();

        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");
        cmd.append("-i").append(videoDetail.path);
        cmd.append("-lavfi");

        int canvasWidth = p.x, canvasHeight = p.y;

        // 视频缩放至包含整个画布，其宽度或高度尺寸可能大于画布尺寸
        Point size = getWidthHeightBig(new Point(videoDetail.width, videoDetail.height), new Point(canvasWidth, canvasHeight));

        // 由于视频缩放后的宽度或者高度可能大于输出尺寸, 因此需要裁剪
        int mVideoW = size.x;
        int mVideoH = size.y;
        int mPaddingW = (canvasWidth - mVideoW) / 2;
        int mPaddingH = (canvasHeight - mVideoH) / 2;

        StringBuilder filter = new StringBuilder()
                .append("[0:v]").append("scale=").append(mVideoW).append(":").append(mVideoH);

        // foreground size, fitted inside the canvas
        Point size2 = getWidthHeight(new Point(videoDetail.width, videoDetail.height),
                new Point(p.x, p.y));

        // For 1920x1080 on 720x1280, the foreground is 720x405 and the background 2275x1280.
        int videoW = size2.x;
        int videoH = size2.y;

        // 视频相对背景下的padding
        int videoPaddingW = (mVideoW - videoW) / 2;
        int videoPaddingH = (mVideoH - videoH) / 2;

        // blurred background layer
        filter
                .append(",boxblur=luma_radius=min(")
                .append(p.x).append("\\,").append(p.y)
                .append(")/20:luma_power=1:chroma_radius=min(")
                .append(p.x).append("\\,").append(p.y)
                .append(")/20:chroma_power=1")
                .append("[bg];");

        // A second copy of input 0 is scaled to fit inside the canvas and becomes the sharp
        // foreground.
        filter.append("[0:v]").append("scale=").append(videoW).append(":").append(videoH).append("[fg];");

        // The foreground is placed at the centering offsets, 777:437 in the example. crop with
        // only a size cuts the middle of the frame, offset 777 across, so the foreground ends up
        // centered on the canvas.
        filter.append("[bg][fg]")
                .append("overlay=").append(videoPaddingW).append(":").append(videoPaddingH)
                .append(",crop=").append(p.x).append(":").append(p.y);

        cmd.append(filter.toString());

        cmd.append("-preset").append("ultrafast");
        cmd.append(outPath);


        EpEditor.execCmd(cmd.toString(), 0, onEditorListener);
    }

    /**
     * Output settings for merge: size, frame rate, bit rate, format and the display aspect ratio
     * given to setdar.
     */
    public static class OutputOption {
        static final int ONE_TO_ONE = 1;
        static final int FOUR_TO_THREE = 2;
        static final int SIXTEEN_TO_NINE = 3;
        static final int NINE_TO_SIXTEEN = 4;
        static final int THREE_TO_FOUR = 5;

        public int frameRate = 0;
        public int bitRate = 0;
        public String outFormat = "";
        private int width = 0;
        private int height = 0;
        /**
         * 6 matches none of the ratio constants, so by default getSar gives width/height.
         */
        private int sar = 6;
        String outPath;

        public OutputOption(String path) {
            this.outPath = path;
        }

        /**
         * Returns a fixed ratio for the known constants; any other value gives width/height, e.g.
         * "720/1280" for the portrait canvas.
         */
        public String getSar() {
            String result = "";
            switch (sar) {
                case ONE_TO_ONE:
                    result = "1/1";
                    break;
                case FOUR_TO_THREE:
                    result = "4/3";
                    break;
                case SIXTEEN_TO_NINE:
                    result = "16/9";
                    break;
                case THREE_TO_FOUR:
                    result = "3/4";
                    break;
                case NINE_TO_SIXTEEN:
                    result = "9/16";
                    break;
                default:
                    result = width + "/" + height;
                    break;
            }
            return result;
        }

        public void setSar(int sar) {
            this.sar = sar;
        }

        /**
         * Builds only the flags whose values are set; each part starts with a space, so 30 fps and
         * 10 gives " -r 30 -b 10M".
         */
        String getOutputInfo() {
            StringBuilder str = new StringBuilder();
            if (frameRate != 0) {
                str.append(" -r ").append(frameRate);
            }
            if (bitRate != 0) {
                str.append(" -b ").append(bitRate).append("M");
            }
            if (!outFormat.isEmpty()) {
                str.append(" -f ").append(outFormat);
            }
            return str.toString();
        }

        /**
         * Rounds an odd width down to even, 721 to 720, since yuv420p output needs even sizes;
         * setHeight does the same.
         */
        public void setWidth(int width) {
            if (width % 2 != 0) width -= 1;
            this.width = width;
        }

        public void setHeight(int height) {
            if (height % 2 != 0) height -= 1;
            this.height = height;
        }
    }
    /**
     * Scales the clip to cover the target: it starts at the target width and, if the height falls
     * short, uses the target height instead. The float results are truncated.
     */
    private Point getWidthHeightBig(Point video, Point to) {
        float aspect = (float) video.x / video.y;
        float ratioH = to.x / aspect;
        float ratioW = to.x;

        if (ratioH < to.y) {
            ratioH = to.y;
            ratioW = ratioH * aspect;
        }
        return new Point((int) ratioW, (int) ratioH);
    }

    /**
     * Scales the clip to fit inside the target: it starts at the target width and, if the height
     * is too large, uses the target height instead. The float results are truncated.
     */
    private Point getWidthHeight(Point video, Point to) {

        float aspect = (float) video.x / video.y;
        float ratioH = to.x / aspect;
        float ratioW = to.x;

        if (ratioH > to.y) {
            ratioH = to.y;
            ratioW = ratioH * aspect;
        }

        return new Point((int) ratioW, (int) ratioH);

    }


}
