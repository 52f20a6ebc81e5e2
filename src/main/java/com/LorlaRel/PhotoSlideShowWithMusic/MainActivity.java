package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ICallBack;
import com.LorlaRel.PhotoSlideShowWithMusic.adapter.AppListAdapter;

/**
 * The launcher: a grid of tiles for my videos, trim, compress and video to MP3. The tool tiles
 * set check (3 trim, 4 compress, 5 to MP3) before opening the folder picker.
 */
public class MainActivity extends Activity {
    public static int check;
    public static int refreshStrip;
    public static int width, height;
    public static int adViewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        Integer[] bgs = {R.drawable.tile_videos, R.drawable.tile_trim, R.drawable.tile_compress, R.drawable.tile_mp3};
        String[] names = {"My Videos", "Trim", "Compress", "To MP3"};
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new AppListAdapter(this, bgs, names, width, false, Color.BLACK, new ICallBack() {
            @Override
            public void onComplete(boolean success) {
            }

            @Override
            public void onComplete(int position) {
                if (position == 0) {
                    startActivity(new Intent(MainActivity.this, FolderActivity.class));
                } else {
                    // Tiles 1, 2 and 3 are the modes 3, 4 and 5 that AllFolder2 hands a video to.
                    check = position + 2;
                    startActivity(new Intent(MainActivity.this, AllFolder2.class));
                }
            }
        }));
        setContentView(recyclerView);
    }
}
