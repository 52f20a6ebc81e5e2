/*
 * Plays the video named by the "path" intent extra on a TextureView fitted to the screen, lets the
 * user pick a start and end on a VideoTimelineView, and writes that range to a new MP4 in the
 * ImageSlideShow folder on external storage. Once the surface is ready, initMediaPlayer prepares
 * the player and start() begins playback plus a 50 ms polling loop that moves the SeekBar. The
 * timeline callbacks pause playback, seek, and keep the chosen range in minValue and maxValue as
 * milliseconds. The check button validates the range and runs PostTrimAsynkTask, which calls
 * trimVideo in the background with seconds and then opens VideoPlayer on the new file. The fields
 * file, fos and fc are set by trimVideo and closed by the task once writing ends.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.Model.EpEditorCustom;
import com.LorlaRel.PhotoSlideShowWithMusic.Model.VideoTimelineView;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ImageUtility;
import com.coremedia.iso.boxes.Container;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements SurfaceTextureListener so the player is only built once the TextureView has a
 * surface; the View.OnClickListener onClick is empty, and every button gets its own listener
 * instead.
 */
public class Trimonly extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    TextureView mTextureView;
    ImageView play, back, correct;

    TextView textleft, textright;

    /**
     * Set when playback is paused by a timeline drag, the check button, onPause or
     * goBackAndReopenVideo, and cleared whenever playback starts again, so onResume knows a pause
     * happened.
     */
    boolean pausecheck = false;

    SeekBar progress;
    String trimmedPath = null;
    private String workingPath;
    MediaPlayer mMediaPlayer;
    /**
     * width and height are copied from MainActivity and bound the fitting box in resize, which
     * writes newwidth and newheight for updateTextureViewSize.
     */
    int width, height, videoWidth, videoHeight, newwidth, newheight;
    VideoTimelineView videoTimelineView;
    int pro = 50;

    Handler pollHandler;
    Runnable pollRunnable;

    /**
     * The selected range ends in milliseconds; doInBackground divides both by 1000 before calling
     * trimVideo.
     */
    float minValue;
    float maxValue;
    /**
     * Full length from lengthvideo, used to turn timeline fractions between 0 and 1 into
     * milliseconds.
     */
    int duration;
    String finalpath;

    File newDir;

    /**
     * The polling loop keeps running only while this is true and the player is playing; it is
     * cleared on pause, stop and completion.
     */
    boolean mediaclick = false;
    boolean connected = false;

    ProgressDialog mProgressDialog;

    /**
     * Opened by trimVideo and closed in onPostExecute; onPreExecute also closes a channel left
     * open by an earlier trim.
     */
    private FileDataSourceImpl file = null;
    private FileOutputStream fos = null;
    private WritableByteChannel fc = null;

    InterstitialAd interstitial;

    String urlsave;
    float lastProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trimonly);


        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.testDeviceId)).build();
        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(Trimonly.this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build();
        interstitial.loadAd(adRequest1);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The banner is shown only when the mobile or the Wi-Fi network is connected.
        // A device without one of them, such as a Wi-Fi-only tablet, has no info for it.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            adView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adView.setVisibility(View.GONE);
        }


        finalpath = getIntent().getStringExtra("path");
        width = MainActivity.width;
        height = MainActivity.height;
        // Needs width and height set first, since it fits the first frame into them; the resulting
        // size is applied later, in initMediaPlayer.
        resize(finalpath);
        File dir = Environment.getExternalStorageDirectory();

        String path = dir.toString();
        progress = findViewById(R.id.progress);

        // Trimmed files are written into this folder, so it is created here if it is absent.
        newDir = new File(path, "ImageSlideShow");
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        mProgressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        initViews();


        // Starting maxValue at the full length makes an untouched range equal the whole video,
        // which the check button rejects as needing no trim.
        maxValue = lengthvideo(finalpath);
        pollHandler = new Handler();
        textleft = findViewById(R.id.lefttext);
        textright = findViewById(R.id.righttext);
        minValue = 0;
        duration = lengthvideo(finalpath);
        back = findViewById(R.id.back);
        try {
            // Shows the full length as hh:mm:ss until the right handle moves.
            textright.setText(convert(duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        correct = findViewById(R.id.correct);
        workingPath = Environment.getExternalStorageDirectory() + "/ImageSlideShow";


        // Resumes only a player that exists and is paused, and restarts the SeekBar polling by
        // setting mediaclick before calling seekprogress.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                    mediaclick = true;
                    pausecheck = false;
                    play.setVisibility(View.GONE);
                    seekprogress();
                }
            }
        });
        videoTimelineView = findViewById(R.id.video_timeline_view);
        videoTimelineView.setVideoPath(finalpath);
        // Each handle drag pauses playback, seeks to the handle, and updates the stored range and
        // its label.
        videoTimelineView.setDelegate(new VideoTimelineView.VideoTimelineViewDelegate() {
            @Override
            public void onLeftProgressChanged(float progress) {

                if (mMediaPlayer == null) {
                    return;
                }
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        pausecheck = true;
                        mediaclick = false;
                        play.setVisibility(View.VISIBLE);
                    }
                    // Clearing the seek-complete listener means no callback runs when this seek
                    // finishes.
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    // The handle position is a fraction of the length; for example 0.25 of a 60000
                    // ms video seeks to 15000 ms. Any player exception is ignored and the range is
                    // still updated below.
                    mMediaPlayer.seekTo((int) (duration * progress));

                } catch (Exception e) {

                }
                Trimonly.this.progress.setProgress((int) (videoTimelineView.getLeftProgress() * (duration)));
                // Stored in milliseconds; 0.25 of 60000 gives 15000, shown as 00:00:15.
                minValue = videoTimelineView.getLeftProgress() * (duration);

                try {
                    textleft.setText(convert((int) minValue));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightProgressChanged(float progress) {

                if (mMediaPlayer == null) {
                    return;
                }
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        pausecheck = true;
                        mediaclick = false;
                        play.setVisibility(View.VISIBLE);
                    }
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.seekTo((int) (duration * progress));

                } catch (Exception e) {

                }
                Trimonly.this.progress.setProgress((int) (videoTimelineView.getLeftProgress() * (duration)));
                // With the right handle at 0.5 of a 60000 ms video this is 30000 ms, shown as
                // 00:00:30.
                maxValue = videoTimelineView.getRightProgress() * (duration);

                try {
                    textright.setText(convert((int) maxValue));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(correct, "Do you want to exit?", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Trimonly.super.onBackPressed();
                    }
                }).setActionTextColor(ContextCompat.getColor(Trimonly.this, R.color.orange)).show();
            }
        });

        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the view at tap time, so the range matches the handles even when
                // the callbacks returned early because the player was null.
                minValue = videoTimelineView.getLeftProgress() * (duration);
                maxValue = videoTimelineView.getRightProgress() * (duration);
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    pausecheck = true;
                    play.setVisibility(View.VISIBLE);
                    mediaclick = false;
                }
                // Checks the range 300 ms later on the main thread, after playback has been
                // paused.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Trims only when the range differs from the whole video and spans more
                        // than 2000 ms; for example 1000 to 2500 is 1500 ms and is rejected as too
                        // small, while 0 to the full length needs no trim.
                        if (minValue > 0 || maxValue < duration) {
                            if ((maxValue - minValue) > 2000) {

                                new PostTrimAsynkTask(finalpath).execute("");
                            } else {
                                Snackbar.make(correct, "Length of range selected is too small!", Snackbar.LENGTH_SHORT).show();
                            }

                        } else {
                            Snackbar.make(correct, "Size of original video is selected, no need to trim!", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                }, 300);

            }
        });
        // Posted again by seekprogress every 50 ms for as long as the player keeps playing.
        pollRunnable = new Runnable() {

            @Override
            public void run() {
                seekprogress();
            }
        };
    }

    private void initViews() {
        play = findViewById(R.id.play);

        mTextureView = findViewById(R.id.mTextureView);
        mTextureView.setSurfaceTextureListener(this);
    }

    /**
     * Moves the SeekBar to the current position in milliseconds, which matches because start()
     * sets the bar's max to the duration, then schedules itself again 50 ms later; the loop ends
     * once mediaclick is false or playback stops.
     */
    private void seekprogress() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            progress.setProgress(mMediaPlayer.getCurrentPosition());
        }


        if (mediaclick && mMediaPlayer.isPlaying()) {
            pollHandler.postDelayed(pollRunnable, 50);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        try {
            initMediaPlayer(surfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * Stops playback, cancels pending polls, releases the player and nulls the field, so the null
     * checks in other methods skip it afterwards.
     */
    public void recycle() {
        if (mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mediaclick = false;
                pollHandler.removeCallbacks(pollRunnable);
            }

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * prepare() runs synchronously before the surface is attached, so start() can read
     * getDuration; any exception is printed and playback does not start.
     */
    public void initMediaPlayer(SurfaceTexture surfaceTexture) {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(finalpath);
            mMediaPlayer.prepare();
            updateTextureViewSize(newwidth, newheight);
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the TextureView the exact pixel size from resize and centres it in its RelativeLayout
     * parent.
     */
    private void updateTextureViewSize(int viewWidth, int viewHeight) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        layoutParams.height = viewHeight;
        layoutParams.width = viewWidth;
        mTextureView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        // Pausing here sets pausecheck and stops the polling loop, so onResume can restart both.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            pausecheck = true;
            mediaclick = false;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Both branches restart playback and polling when a player exists; when it is still null
        // nothing starts here, and playback begins from start() once the surface arrives.
        play.setVisibility(View.GONE);
        if (pausecheck) {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                mediaclick = true;
                pausecheck = false;
                seekprogress();
                play.setVisibility(View.GONE);
            }
        } else {
            if (mMediaPlayer != null) {
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
                mediaclick = true;
                pausecheck = false;
                seekprogress();
                play.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity goes away.
        recycle();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Callers treat the returned length as milliseconds, scaling it with timeline fractions and
     * formatting it with convert.
     */
    public int lengthvideo(String path) {
        return EpEditorCustom.getInstance().lengthofvideo(path);
    }

    /**
     * Runs trimVideo off the main thread behind a progress dialog, then resumes playback and opens
     * the result or reports an error.
     */
    private class PostTrimAsynkTask extends AsyncTask<String, Void, Boolean> {
        private String mPath;

        public PostTrimAsynkTask(String path) {
            this.mPath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown and made non-cancelable; the channel and stream from an earlier
            // trim are closed if still open, and any exception there is ignored.
            mProgressDialog.setMessage("Trimming Video..");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            try {
                if (fc.isOpen()) {
                    fc.close();
                    fos.close();
                }
            } catch (Exception e) {

            }

        }

        @Override
        protected Boolean doInBackground(String... param) {
            try {
                String timeStamp = new SimpleDateFormat("dd").format(new Date());
                String timeStamp2 = new SimpleDateFormat("HH-mm-ss").format(new Date());
                String endtype = ".mp4";
                if (timeStamp2.endsWith(".")) {
                    endtype = "mp4";
                } else endtype = ".mp4";

                // The name has the form Trim<day>-<hh-mm-ss>.mp4, for example Trim07-03-15-42.mp4.
                // The hour is on a 24-hour clock.
                trimmedPath = newDir + "/Trim" + timeStamp + "-" + timeStamp2 + endtype;
                // Milliseconds become seconds for trimVideo; for example a range of 12500 to 30000
                // ms becomes 12.5 to 30.0 s.
                trimVideo(finalpath, trimmedPath, minValue / 1000, maxValue / 1000);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Playback is resumed before the output objects are closed and the dialog dismissed;
            // close errors are only printed.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mediaclick = true;
                pausecheck = false;
                play.setVisibility(View.GONE);
            }
            try {
                fc.close();
                fos.close();
                file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // On success VideoPlayer opens on the trimmed file; otherwise a short error Snackbar
            // is shown.
            if (result) {
                goBackAndReopenVideo();
            } else {
                Snackbar.make(progress, "Error in trimming Video!", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    // Start and end are given in seconds.
    private void trimVideo(String inputVideoPath, String outputVideoPath, double startSeconds, double endSeconds) {
        Movie movie = null;
        try {
            file = new FileDataSourceImpl(inputVideoPath);
            movie = MovieCreator.build(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The original tracks are kept aside and the movie's list is emptied, so only cropped
        // copies are added back below.
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());

        for (Track track : tracks) {
            // The counters restart for each track, so each one is cut by its own sample durations
            // and timescale.
            long currentSample = 0;
            double currentTime = 0;
            long startSample = -1;
            long endSample = -1;

            // The loop keeps the last sample that starts at or before startSeconds, and the last
            // that starts at or before endSeconds, then stops at the first sample past endSeconds.
            // Example with timescale 1000 and 40-tick samples (0.04 s each): startSeconds 1.0 gives
            // startSample 25 and endSeconds 3.0 gives endSample 75, give or take floating-point
            // drift.
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];

                if (currentTime <= startSeconds) {
                    startSample = currentSample;
                }
                if (currentTime <= endSeconds) {
                    endSample = currentSample;
                } else {
                    break;
                }
                // Sample durations are in timescale ticks. Dividing by the timescale turns them
                // into seconds, the unit of startSeconds and endSeconds.
                currentTime += (double) delta / track.getTrackMetaData().getTimescale();
                currentSample++;
            }
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
            // The movie is built and written once per track, and each pass reopens the output
            // file and closes it again. Only the final pass holds every cropped track. A failed
            // write fails the trim.
            Container result = new DefaultMp4Builder().build(movie);

            // The output file is overwritten on each pass; failures are rethrown as
            // RuntimeException, which doInBackground turns into a false result.
            File f = new File(outputVideoPath);
            try {
                fos = new FileOutputStream(f);
                fc = fos.getChannel();
                try {
                    result.writeContainer(fc);
                    fos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Copies src to dst in 1024-byte chunks until read returns no more bytes, then closes both
     * streams.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Pauses playback, opens VideoPlayer with the trimmed path under "filenew" and the value 1,
     * shows the interstitial if it has loaded, and asks ImageUtility to update the gallery for the
     * new file; this activity stays on the back stack.
     */
    private void goBackAndReopenVideo() {

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            pausecheck = true;
            mediaclick = false;
            play.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(Trimonly.this, VideoPlayer.class);
        intent.putExtra("filenew", trimmedPath);
        intent.putExtra("value", 1);
        startActivity(intent);
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        ImageUtility.getInstance().updateGallery(Trimonly.this, trimmedPath);
    }

    /**
     * Sets the SeekBar range to the duration in milliseconds, resets the selection to the whole
     * video, and starts playback and polling; the completion listener shows the play button,
     * rewinds the bar and stops polling.
     */
    private void start() {

        play.setVisibility(View.GONE);
        progress.setMax(mMediaPlayer.getDuration());
        progress.setProgress(0);
        minValue = 0;
        maxValue = lengthvideo(finalpath);


        mMediaPlayer.start();
        mediaclick = true;
        seekprogress();

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                progress.setMax(mp.getDuration());
                mediaclick = false;
                pollHandler.removeCallbacks(pollRunnable);
            }
        });


    }


    /**
     * Splits milliseconds into hours, the minutes left over and the seconds left over; for example
     * 3725000 ms is 3725 s, 62 min and 1 h, giving 62 − 60 = 2 min and 3725 − 3720 = 5 s, so
     * "01:02:05".
     */
    public String convert(int s) throws ParseException {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(s),
                TimeUnit.MILLISECONDS.toMinutes(s) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(s)),
                TimeUnit.MILLISECONDS.toSeconds(s) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(s))
        );
    }

    @Override
    public void onBackPressed() {
        // Leaves only when the Snackbar's OK action is tapped, the same as the back button in
        // onCreate.
        Snackbar.make(correct, "Do you want to exit?", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trimonly.super.onBackPressed();
            }
        }).setActionTextColor(ContextCompat.getColor(Trimonly.this, R.color.orange)).show();
    }

    @Override
    public void onClick(View v) {
    }


    private void resoltion(String finalpath) {
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(finalpath);
            Bitmap b = metadataRetriever.getFrameAtTime();

            videoHeight = b.getHeight();
            videoWidth = b.getWidth();

        } catch (Exception e) {

        }

    }

    /**
     * Takes the video size from a decoded frame's bitmap and fits it into a box of the screen
     * width by the screen height less 300 pixels. If reading fails, the exception is ignored and
     * videoWidth and videoHeight keep their earlier values.
     */
    public void resize(String finalpath) {
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

            metadataRetriever.setDataSource(finalpath);
            Bitmap b = metadataRetriever.getFrameAtTime();

            videoHeight = b.getHeight();
            videoWidth = b.getWidth();
        } catch (Exception e) {

        }


        float w = videoWidth;
        float h = videoHeight;
        float x = width;
        float y = height - 300;

        float aspectRatio = w / h;
        float opRatio = h / w;
        // A video wider than the box is scaled to the box width; one taller than the box is scaled
        // to the box height; otherwise it is scaled to the box width. For example, with a 1080 ×
        // 1620 box, 1920 × 1080 becomes 1080 × 607 and 1080 × 2400 becomes 729 × 1620.
        if (w > x) {
            y = x * opRatio;
        } else if (h > y) {
            x = y * aspectRatio;
        } else {
            y = x * opRatio;
        }
        newwidth = (int) x;
        newheight = (int) y;

    }


}
