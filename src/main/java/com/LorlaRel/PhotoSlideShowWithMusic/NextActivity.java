package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Adds music to the video in "filenew": lets the user pick a song in MusicDisplay, which leaves
 * its path in pa, then hands both to ProgressClass1.
 */
public class NextActivity extends Activity {
    public static String pa;
    static final int PICK_MUSIC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, MusicDisplay.class), PICK_MUSIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_MUSIC && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ProgressClass1.class);
            intent.putExtra("file", getIntent().getStringExtra("filenew"));
            intent.putExtra("audio", pa);
            startActivity(intent);
        }
        finish();
    }
}
