/*
 * Plays the video passed in the "path" extra with a seek bar and elapsed-time label, and extracts
 * its audio to an MP3 with an FFmpeg command. Playback drives a polling loop: seekprogress reads
 * the position, then reposts pollRunnable while mediaclick is true, and pausing, completion or
 * destroy clear the flag and remove the callback. Tapping the music label pauses playback and
 * calls extractMusic, which shows the progress dialog, builds the output file and runs extract.
 * Its listener updates the dialog, then on success opens VideoPlayer with the file and on failure
 * shows a toast. A banner and an interstitial ad load on create.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.LorlaRel.PhotoSlideShowWithMusic.Model.EpEditorCustom;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.AppUtilityMethods;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Extractmusic extends Activity implements View.OnClickListener {

    VideoView video;
    /**
     * mediaclick is true while the seek bar should keep polling; connected records whether the
     * mobile or Wi-Fi network was connected in onCreate.
     */
    boolean mediaclick = false, connected = false;
    String path, videoPath;
    TextView music, righttext;
    /**
     * file holds the MP3 path of the latest extraction; extractMusic sets it and the listener
     * callbacks and Asynctask read it later.
     */
    File newDir, file, newDir1;
    Handler pollHandler;
    Runnable pollRunnable;
    ImageView play;
    public ProgressDialog progressBar;

    SeekBar seekbar;
    InterstitialAd interstitial;
    String[] command;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videotomp3);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adIRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        interstitial.loadAd(adIRequest);


        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The banner is shown only when the mobile or the Wi-Fi network is connected.
        // A device without one of them, such as a Wi-Fi-only tablet, has no info for it.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            mAdView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            mAdView.setVisibility(View.GONE);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        righttext = findViewById(R.id.righttext);
        progressBar = new ProgressDialog(Extractmusic.this, R.style.AppCompatAlertDialogStyle);
        music = findViewById(R.id.music);
        music.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Pauses playback and ends the polling loop before extraction, leaving the play
                // button visible so playback can be resumed afterwards.
                if (video.isPlaying()) {
                    video.pause();
                    play.setVisibility(View.VISIBLE);
                    mediaclick = false;
                    pollHandler.removeCallbacks(pollRunnable);
                }
                extractMusic();
            }
        });

        seekbar = findViewById(R.id.progress);
        // Created in onCreate, so pollRunnable runs on the main thread, where the seek bar and
        // label may be touched.
        pollHandler = new Handler();

        play = findViewById(R.id.play);


        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                video.start();
                mediaclick = true;
                play.setVisibility(View.GONE);
                seekprogress();
            }
        });


        // The click listeners above read video only when clicked, which happens after this
        // assignment.
        video = findViewById(R.id.video);


        videoPath = getIntent().getStringExtra("path");
        // The same instance is posted and removed everywhere, so removeCallbacks(pollRunnable)
        // cancels any pending update.
        pollRunnable = new Runnable() {

            @Override
            public void run() {
                seekprogress();
            }
        };

        // The progress values come from getCurrentPosition in milliseconds, so the max from
        // lengthvideo must be in the same unit for the bar to fill at the end.
        seekbar.setMax(lengthvideo(videoPath));
        video.setVideoPath(videoPath);
        video.start();
        // mediaclick is set before seekprogress so the first call schedules the next update.
        mediaclick = true;
        seekprogress();
        play.setVisibility(View.GONE);

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the play button returns and polling stops; the bar stays at the
                // last position read.
                play.setVisibility(View.VISIBLE);
                mediaclick = false;
                pollHandler.removeCallbacks(pollRunnable);
            }
        });
    }


    @SuppressLint({"NewApi", "InlinedApi"})
    public int lengthvideo(String path) {
        return EpEditorCustom.getInstance().lengthofvideo(path);
    }

    /**
     * Updates the seek bar and time label, then reposts itself every 50 ms while mediaclick is
     * true. Clearing mediaclick or removing pollRunnable ends the loop.
     */
    private void seekprogress() {
        if (video != null) {
            seekbar.setProgress(video.getCurrentPosition());
            try {
                righttext.setText(convert(video.getCurrentPosition()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (mediaclick) {
            pollHandler.postDelayed(pollRunnable, 50);
        }
    }

    public String convert(int time) throws ParseException {
        // Splits milliseconds into hours, the minutes left over and the seconds left over. For
        // example 3,725,000 ms is 3,725 s: 1 hour, 62 − 60 = 2 minutes, 3,725 − 3,720 = 5 seconds,
        // giving "01:02:05". Hours are not wrapped, so 100 hours prints three digits.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate; any video not playing here is started again, including
        // one paused for extraction or one that had finished, and the play button is hidden.
        if (!video.isPlaying()) {
            video.start();
            mediaclick = true;
            seekprogress();
            play.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The polling loop would otherwise go on reposting itself after the screen is gone.
        mediaclick = false;
        pollHandler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }


/**
 * Shows the progress dialog and runs extractMusic. It then opens VideoPlayer with the output file
 * and "value" 1, and shows the interstitial if one has loaded.
 */
public class Asynctask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setMessage("Extracting music..");
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        extractMusic();
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        Intent i = new Intent(Extractmusic.this, VideoPlayer.class);
        i.putExtra("filenew", file.toString());
        i.putExtra("value", 1);
        startActivity(i);
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        ImageUtility.getInstance().updateGallery(Extractmusic.this, file.toString());
    }
}


    /**
     * Builds the output path ImageSlideShow_Music/Audio<day>-<hh-mm-ss>.mp3 and starts extraction.
     * For example, 14:05:09 on the 3rd gives Audio03-14-05-09.mp3. "HH" is a 24-hour clock, so
     * morning and afternoon at the same time on one day give different names.
     */
    public void extractMusic() {
        // The dialog is shown here as well as in Asynctask.onPreExecute, so a direct call from the
        // music label also shows it.
        progressBar.setMessage("Extracting music..");
        progressBar.setCancelable(false);
        progressBar.show();
        String extr = Environment.getExternalStorageDirectory().toString();

        try {
            newDir = new File(extr + "/ImageSlideShow_Music");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creates the folder on first use; later extractions reuse it.
        if (!newDir.exists())
            newDir.mkdir();

        SimpleDateFormat sd = new SimpleDateFormat("dd");
        SimpleDateFormat sm = new SimpleDateFormat("HH-mm-ss");

        String s = sd.format(new Date());
        String s1 = sm.format(new Date());

        String myFile = "Audio" + s + "-" + s1;


        // s1 follows the pattern HH-mm-ss and so ends in a seconds digit, which sends it to the
        // else branch that appends ".mp3".
        if (s1.endsWith(".")) {
            myFile = myFile + "mp3";
        } else {
            myFile = myFile + ".mp3";
        }

        file = new File(newDir, myFile);
        extract();


    }

    public void extract() {

        try {
            // -y overwrites an existing file, -vn drops the video stream, -ar 44100 and -ac 2 give
            // 44.1 kHz stereo, -ab 256k sets the audio bitrate, and -f mp3 forces the MP3 format
            // for the output path. -strict experimental lets ffmpeg use encoders marked
            // experimental.
            command = new String[]{"ffmpeg", "-y", "-i", videoPath, "-strict", "experimental", "-vn", "-ar", "44100", "-ac", "2", "-ab", "256k", "-f", "mp3", file.toString()};
            // Each callback does its UI work through runOnUiThread, so the dialog, toast and new
            // activity are handled on the UI thread whichever thread FFmpegCmd reports from.
            FFmpegCmd.exec(command, VideoUitls.getDuration(videoPath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // isDestroyed exists only from API 17, so older devices skip this check; on
                    // newer ones a callback arriving after the activity is destroyed does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isDestroyed()) {
                            return;
                        }
                    }
                    Extractmusic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                            AppUtilityMethods.getInstance().updateGallery(Extractmusic.this, file.getPath());
                            Intent i = new Intent(Extractmusic.this, VideoPlayer.class);
                            i.putExtra("filenew", file.getPath());
                            i.putExtra("value", 1);
                            startActivity(i);
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isDestroyed()) {
                            return;
                        }
                    }
                    Extractmusic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                            // On failure the dialog is closed and a toast is shown; the activity
                            // stays open so extraction can be tried again.
                            Toast.makeText(Extractmusic.this, R.string.failedToExtractMusic, Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onProgress(final float valueProgress) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isDestroyed()) {
                            return;
                        }
                    }
                    // Converts the fraction to a whole percent by truncation: 0.437 gives 43. A
                    // value above 1.0, such as 1.02 giving 102, is dropped so the message never
                    // shows more than 100%.
                    final int val = (int) (valueProgress * 100);
                    if (val > 100) {
                        return;
                    }
                    Extractmusic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setMessage("Processing.. " + val + "%");
                            System.out.println("Progress: " + val);
                        }
                    });
                }
            });


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }




    @Override
    public void onBackPressed() {

        // Back asks for confirmation first: only the snackbar's OK action leaves, and ignoring it
        // keeps the activity open.
        Snackbar snackbar = Snackbar.make(music, "Do you want to exit?", Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Extractmusic.super calls Activity's onBackPressed, which finishes the
                        // activity; calling this class's override would only show the snackbar
                        // again.
                        Extractmusic.super.onBackPressed();

                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.orange));
        snackbar.show();
    }
}
