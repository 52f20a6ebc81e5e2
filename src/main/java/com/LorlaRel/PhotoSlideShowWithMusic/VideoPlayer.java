package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the file in the "filenew" extra (a video, or an MP3) and shares it with other apps. The
 * screen's one action is share here; CompressVideo puts its own in its place.
 */
public class VideoPlayer extends Activity {
    VideoView video;
    ImageView play;
    TextView action;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videotomp3);
        path = getIntent().getStringExtra(pathExtra());
        // The layout is Extractmusic's; this screen drives no seek bar or time label.
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.righttext).setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        action = findViewById(R.id.music);
        action.setText(actionLabel());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.start();
                play.setVisibility(View.GONE);
            }
        });
        video = findViewById(R.id.video);
        video.setVideoPath(path);
        video.start();
        play.setVisibility(View.GONE);
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setVisibility(View.VISIBLE);
            }
        });
    }

    String pathExtra() {
        return "filenew";
    }

    String actionLabel() {
        return "Share";
    }

    void onAction() {
        share();
    }

    /**
     * Sends the file through the app's FileProvider, with read permission for the receiver.
     */
    public void share() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share via"));
    }
}
