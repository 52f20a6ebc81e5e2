/*
 * Lets the user pick one song from the device's audio library and hands its path back to the
 * calling screen. onCreate sets up the banner ad, the list and its touch handling, then
 * getAudioList fills songList from MediaStore and refreshes the adapter that shares that list. A
 * tap reaches onClick through RecyclerTouchListener. A song with a duration is stored in
 * NextActivity.pa and the activity finishes with RESULT_OK. The back image and the back key finish
 * with RESULT_CANCELED.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicDisplay extends Activity {

    /**
     * SongAdapter is given this same list instance, so getAudioList only adds to it and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<LocalSong> songList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SongAdapter mAdapter;
    ImageView back;
    View rview;
    /**
     * Set in onCreate by the same connectivity check that decides whether the banner is visible.
     */
    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        mAdView.loadAd(adRequest);

        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The banner is shown only when mobile or Wi-Fi reports CONNECTED; otherwise GONE, so it
        // takes no space in the layout. A device without one of them, such as a Wi-Fi-only tablet,
        // has no info for it.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            mAdView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            mAdView.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycler);
        back = findViewById(R.id.back);
        // The adapter starts on the still-empty list. Rows appear only after getAudioList runs at
        // the end of onCreate.
        mAdapter = new SongAdapter(songList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        recyclerView.setAdapter(mAdapter);

        // The positions passed to onClick are adapter positions, so they index songList directly.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                LocalSong track = songList.get(position);
                String s1 = track.getDuration();
                // Rows whose MediaStore duration was missing keep a null or empty duration, which
                // getAudioList leaves unconverted. They are refused here and the activity stays
                // open.
                if (s1 == null || s1.isEmpty()) {
                    Snackbar snackbar1 = Snackbar
                            .make(recyclerView, "Select Another file", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                } else {
                    // The chosen path goes back through this static field, not through the result
                    // Intent, which stays empty. A caller must read NextActivity.pa after it gets
                    // RESULT_OK.
                    NextActivity.pa = track.getPath();
                    Intent intent1 = new Intent();
                    setResult(RESULT_OK, intent1);
                    finish();
                }   }

            @SuppressLint("NewApi")
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent();
                setResult(RESULT_CANCELED, intent1);
                finish();
            }
        });
        getAudioList();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        // Ends like the back image: RESULT_CANCELED with an empty Intent, and NextActivity.pa left
        // untouched.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void getAudioList(){
        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.Audio.Media.DURATION
        };
        // There is no selection, so every row under external audio is returned, ordered by title
        // ignoring case. Only the display name, file path and duration columns are read.
        Cursor songCursor = musicResolver.query(musicUri, columns, null, null,
                "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        // The three arrays are sized to the row count, and rowIndex walks them in step with the
        // cursor, so each row fills one slot.
        final int NUM_ROWS = songCursor.getCount();
        String[] titles = new String[NUM_ROWS];
        String[] paths = new String[NUM_ROWS];
        String[] duration = new String[NUM_ROWS];
        int rowIndex = 0;
        // An empty result makes moveToFirst return false; songList then stays empty and the
        // adapter is notified of no rows.
        if (songCursor.moveToFirst()) {
            do{
                titles[rowIndex] = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                paths[rowIndex] = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                duration[rowIndex] = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                if (duration[rowIndex] == null || duration[rowIndex].isEmpty()) {

                } else {
                    try {
                        // The raw duration is a count of milliseconds in text form; it is replaced
                        // by the hh:mm:ss string that the list shows.
                        duration[rowIndex] = convert(Long.parseLong(duration[rowIndex].trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                LocalSong song = new LocalSong(titles[rowIndex], duration[rowIndex], paths[rowIndex]);
                songList.add(song);
                rowIndex++;
            } while(songCursor.moveToNext());
        }
        songCursor.close();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each field is the remainder after the larger unit is taken off. Example: 3725000 ms gives 1
     * hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". Hours have no upper
     * limit, so 100 hours prints three digits.
     */
    public static String convert(long time) throws ParseException {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    /**
     * Callback that RecyclerTouchListener uses to report a tap or long press, with the child view
     * and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }


    /**
     * Turns raw touch events on the list into ClickListener calls. Every intercepted event goes to
     * a GestureDetector. onSingleTapUp returns true only on the release of a single tap, so
     * onClick fires once per tap. Because onInterceptTouchEvent always returns false, the
     * RecyclerView still gets the events and keeps scrolling normally.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press point is mapped to the row under it; a press between rows finds no
                    // child and reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

}
