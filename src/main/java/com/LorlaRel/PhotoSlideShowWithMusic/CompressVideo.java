/*
 * Reuses VideoPlayer's screen through its three hooks: the video comes from the "path" extra, the
 * action button reads Compress, and tapping it starts compressVideo. compressVideo hands source,
 * target and QUALITY to EpEditorCustom. Its listener's callbacks move to the main thread. Success
 * scans the new file into the gallery and opens VideoPlayer on it through "filenew", so the result
 * plays with the share action. Failure shows a toast. The file field carries the target path from
 * compressVideo into those callbacks.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import VideoHandle.OnEditorListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.LorlaRel.PhotoSlideShowWithMusic.Model.EpEditorCustom;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ImageUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays the video named by the "path" extra and re-encodes it, smaller, into
 * ImageSlideShow/Compress<day>-<hh-mm-ss>.mp4.
 */
public class CompressVideo extends VideoPlayer {
    // The x264 constant rate factor of every compression.
    static final String QUALITY = "28";

    File file;
    public ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, which already starts playback; the dialog is shown only once
        // compression starts.
        progressBar = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
    }

    @Override
    String pathExtra() {
        return "path";
    }

    @Override
    String actionLabel() {
        return "Compress";
    }

    @Override
    void onAction() {
        // Playback is paused during the encode, and the play icon is shown so the user can resume
        // it.
        if (video.isPlaying()) {
            video.pause();
            play.setVisibility(View.VISIBLE);
        }
        compressVideo();
    }

    public void compressVideo() {
        progressBar.setMessage("Compressing video..");
        // Not cancelable, so the screen can't be left or tapped again while an encode runs; both
        // callbacks dismiss it.
        progressBar.setCancelable(false);
        progressBar.show();
        File newDir = new File(Environment.getExternalStorageDirectory(), "ImageSlideShow");
        if (!newDir.exists())
            newDir.mkdirs();
        // One Date feeds both formats, so the day and the time come from the same instant: on the
        // 7th at 14:05:09 the name is Compress07-14-05-09.mp4.
        Date now = new Date();
        file = new File(newDir, "Compress" + new SimpleDateFormat("dd").format(now) + "-"
                + new SimpleDateFormat("HH-mm-ss").format(now) + ".mp4");

        EpEditorCustom.getInstance().compress(this, path, file.getPath(), QUALITY, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // runOnUiThread keeps the dialog, the gallery scan and the next screen on the main
                // thread, whichever thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        ImageUtility.getInstance().updateGallery(CompressVideo.this, file.getPath());
                        Intent i = new Intent(CompressVideo.this, VideoPlayer.class);
                        i.putExtra("filenew", file.getPath());
                        i.putExtra("value", 1);
                        startActivity(i);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        Toast.makeText(CompressVideo.this, R.string.failedToCompressVideo, Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Progress is not shown; the dialog keeps its fixed message.
            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Back press asks for confirmation, and only the Snackbar's OK action leaves the screen.
     */
    @Override
    public void onBackPressed() {
        Snackbar.make(action, "Do you want to exit?", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls Activity's own back handling, since this override would only show the
                // Snackbar again.
                CompressVideo.super.onBackPressed();
            }
        }).setActionTextColor(ContextCompat.getColor(this, R.color.orange)).show();
    }
}
