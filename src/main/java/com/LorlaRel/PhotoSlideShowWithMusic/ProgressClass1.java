/*
 * Adds the song at the "audio" extra to the video at the "file" extra and writes the result as a
 * new file in VideoEditorSlide_Show under external storage. onCreate builds the output name and
 * calls addMusic. addMusic shows a progress dialog and starts EpEditorCustom with an
 * OnEditorListener. Its callbacks update the percentage text. On success they delete the source
 * video, open VideoPlayer on the new file and show the interstitial if it has loaded; on failure
 * they only close the dialog.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.Model.EpEditorCustom;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProgressClass1 extends Activity {
    File videoFile;
    File newVideoFile;
    Intent intent;
    String audioPath;
    InterstitialAd interstitial;
    public ProgressDialog progressBar;

    private AlertDialog progressDialog;
    TextView textView;
    /**
     * Fraction shown in the dialog. addMusic resets it to 0, and onProgress keeps it below 1, so
     * 100% only appears in onSuccess.
     */
    float aprogress = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress);
        intent =  getIntent();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequestinst = new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build();
        interstitial.loadAd(adRequestinst);
        // The "file" extra must be present; a null path makes the File constructor throw.
        String str =  intent.getStringExtra("file");
        videoFile= new File(str);
        audioPath =  intent.getStringExtra("audio");
        String currentdate,time;
        String sdRootDirectory = Environment.getExternalStorageDirectory().toString();

        File defaultDir = new File(sdRootDirectory,"/VideoEditorSlide_Show");

        if(!defaultDir.exists())
        {defaultDir.mkdirs();}
           // The name carries only the day of the month and the time of day, with no month or
           // year.
           SimpleDateFormat formatter = new SimpleDateFormat("dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH-mm-ss");
        currentdate = formatter.format(new Date());
        time = formatter1.format(new Date());

        // Example: on day 07 at 03:15:42 the name is "Video07-03-15-42.mp4". The "HH-mm-ss" time
        // never ends in a dot, so ".mp4" is always added.
        String fName = "Video" + currentdate + "-" + time + (time.endsWith(".") ? "mp4" : ".mp4");
        newVideoFile = new File(defaultDir.getPath() + File.separator + fName);
        addMusic();
    }

    public void addMusic() {
        // The TextView comes back at once, while the dialog itself is created and shown later on
        // the main thread. Text set here is already in place when the dialog appears.
        textView = showProgressDialog();
        if (textView != null) {
            textView.setText("Adding Music\nPlease Wait\n0%");
        }
        // Concatenating the Spanned with a String keeps only its plain text, so value is "0% "
        // without bold.
        String value = "" + Html.fromHtml("<b>0%</b> ");
        if (textView != null) {
            textView.setText("Adding Music\nPlease Wait\n" + value);
        }
        aprogress = 0;

        // The music length comes from MediaPlayer and the video length from the metadata, both in
        // milliseconds. A song the player cannot open gives no player; its length counts as 0.
        final MediaPlayer mp1 = MediaPlayer.create(this, Uri.parse(audioPath));
        int musicDuration = mp1 == null ? 0 : mp1.getDuration();
        if (mp1 != null)
            mp1.release();
        int videoDuration = lengthofvideo(videoFile.toString());
        // The flag is true when the song outlasts the video. Example: a 30000 ms video with a
        // 45000 ms song passes true, while a song that could not be opened counts as 0 and passes
        // false.
        EpEditorCustom.getInstance().addMusic(videoFile.toString(), audioPath, newVideoFile.toString(), (videoDuration < musicDuration), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // All view changes are posted to the main thread, whatever thread the editor calls
                // back on.
                ProgressClass1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (textView != null) {
                            textView.setText("Adding Music\nPlease Wait\n100%");
                        }
                        closeProgressDialog();
                        Intent intent = new Intent(ProgressClass1.this, VideoPlayer.class);
                        intent.putExtra("filenew",newVideoFile.getAbsolutePath());
                        intent.putExtra("check",0);
                        // The source video is deleted only after success; after a failure it is
                        // left in place.
                        if (videoFile.exists())
                            videoFile.delete();

                        startActivity(intent);
                        finish();

                        if (interstitial.isLoaded()) {

                            interstitial.show();

                        }

                    }
                });

            }

            @Override
            public void onFailure() {
                // Only the dialog closes; the activity stays on the progress layout and the source
                // video is kept.
                ProgressClass1.this.closeProgressDialog();
            }

            @Override
            public void onProgress(float v) {
                // The cast reaches Integer.MAX_VALUE only when v * 100 is that large or infinite,
                // such as a positive infinity. In that case the reported value is ignored and
                // progress steps on from the last one: +0.1 while below 0.9, then +0.01, capped at
                // 0.99. A NaN casts to 0 and takes the other branch.
                if (((int) (v * 100)) == Integer.MAX_VALUE) {
                    if (aprogress >= 0.9f && aprogress < 1) {
                        aprogress = aprogress + 0.01f;
                    } else if (aprogress < 0.9f) {
                        aprogress = aprogress + 0.1f;
                    }
                    if (aprogress >= 1) {
                        aprogress = 0.99f;
                    }
                } else {
                    // The reported value is nudged up and then capped. Example: 0.5 shows 60%,
                    // 0.95 shows 96%, and 1.0 or more is held at 99% until onSuccess.
                    aprogress = v;
                    if (aprogress >= 0.9f && aprogress < 1) {
                        aprogress = aprogress + 0.01f;
                    } else if (aprogress < 0.9f) {
                        aprogress = aprogress + 0.1f;
                    }
                    if (aprogress >= 1) {
                        aprogress = 0.99f;
                    }
                }
                String value = "" + Html.fromHtml("<b>" + ((int) (aprogress * 100)) + "%</b> ");
                ProgressClass1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (textView != null) {
                            textView.setText("Adding Music\nPlease Wait\n" + value);
                        }

                    }
                });
            }
        });

    }



    /**
     * Shows progressBar as a dialog the user cannot cancel, runs addMusic from doInBackground,
     * then cancels progressBar in onPostExecute if it is still showing.
     */
    class MyAsyncTask1 extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {

            progressBar.show();

            progressBar.setCancelable(false);

        }
        @Override
        protected Void doInBackground(String... params) {


            addMusic();


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressBar.isShowing()) {
                progressBar.cancel();
            }
        }

    }
    public int lengthofvideo(String url) {
        return EpEditorCustom.getInstance().lengthofvideo(url);
    }
    /**
     * Builds a loading dialog that cannot be cancelled and sets its starting hint. The
     * progressDialog field is assigned only when the posted runnable runs, so it may still be null
     * just after this returns.
     */
    public TextView showProgressDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ProgressClass1.this);
        builder.setCancelable(false);
        View convertView = View.inflate(ProgressClass1.this, R.layout.dialog_loading, null);
        builder.setView(convertView);
        final TextView tvHint = convertView.findViewById(R.id.tv_hint);
        tvHint.setText("Creating Video.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = builder.create();
                progressDialog.show();
            }
        });
        return tvHint;
    }

    /**
     * Posted to the main thread and checked for null, so closing before the show runnable has run
     * does nothing. Any exception from dismiss is printed rather than thrown.
     */
    public void closeProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
