/*
 * Lists the .mp4 files in the ImageSlideShow folder on external storage and lets the user play,
 * open in VideoPlayer, or delete each one. onCreate scans the folder once into fileName, and the
 * adapter holds that same list, so a deletion shows once the name is removed and the adapter is
 * notified. Each row's buttons find their row through the list view from the button's parent and
 * rebuild the path as root plus "/ImageSlideShow/" plus the name. Deleting goes through a confirm
 * dialog that removes the file, the list entry and the media store record. A banner ad shows only
 * when a network is connected.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class FolderActivity extends Activity {

    ListView listView;
    String root, file_dir, filecheck[];
    File imageDir, mediaFiles[];
    /**
     * Holds file names only, not paths; the adapter gets this same list, so changes here show once
     * it is notified.
     */
    ArrayList<String> fileName = new ArrayList<>();
    Context mContext;
    LinearLayout parent;
    ImageView back;
    ImageAdapter adapter;
    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);


        listView = findViewById(R.id.gridView1);
        root = Environment.getExternalStorageDirectory().toString();
        parent = findViewById(R.id.parent);
        imageDir = new File(root + "/ImageSlideShow");

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        mAdView.loadAd(adRequest);

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The banner shows only if the mobile or the Wi-Fi network is connected.
        // A device without one of them, such as a Wi-Fi-only tablet, has no info for it.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            mAdView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            mAdView.setVisibility(View.GONE);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // listFiles returns null when the folder does not exist; the length check then throws, the
        // catch below takes it, and the list stays empty without the snackbar.
        mediaFiles = imageDir.listFiles(new FilenameFilter() {
            @SuppressLint("DefaultLocale")
            @Override
            public boolean accept(File dir, String name) {
                // Lower-casing first makes the match case-insensitive, so clip.MP4 and clip.Mp4
                // are both listed.
                return name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".MP4");
            }
        });


        try {
            if (mediaFiles.length > 0) {
                // Cleared before refilling so a name is never listed twice.
                if (fileName.size() > 0)
                    fileName.clear();


                for (File item : mediaFiles) {
                    fileName.add(readFileName(item));
                }
                filecheck = imageDir.list();
            } else {
                Snackbar snackbar = Snackbar.make(parent, "No Video Store", Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        adapter = new ImageAdapter(FolderActivity.this, fileName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                // A long press opens the same delete confirmation as the row's delete button;
                // returning true stops a normal click from following.
                Show_Alert_box(view.getContext(), getResources().getString(R.string.doYouWantToDelete), position);
                return true;
            }
        });

    }

    public String readFileName(File file) {
        return file.getName();
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame(String videoPath) {
        // Returns a MICRO_KIND thumbnail of the video, or null when no frame can be read.
        return ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<String> imagesPathList1;
        BitmapFactory.Options options;
        Bitmap bitmap;
        private RequestOptions requestOptions;


        public ImageAdapter(Context mContext, ArrayList<String> imagesPathList) {

            imagesPathList1 = imagesPathList;
            // Sets the activity's mContext, which getView later uses to get the layout inflater.
            FolderActivity.this.mContext = mContext;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // Thumbnails are loaded at 150 × 150, centre-cropped, with the play drawable shown
            // until the frame is ready.
            requestOptions = new RequestOptions().override(150, 150).centerCrop().placeholder(R.drawable.play);
        }

        public int getCount() {

            return imagesPathList1.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the file name; names are read from the list
            // directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, ignoring convertView, and gets fresh views and
            // listeners.
            convertView = mInflater.inflate(R.layout.inflate, parent, false);
            ImageView si = convertView.findViewById(R.id.slide);
            TextView textslide = convertView.findViewById(R.id.textslide);
            // Names here contain no slash, so lastIndexOf gives -1 and substring(0) keeps the
            // whole name; for an entry "a/b.mp4" only "b.mp4" would show.
            String result = imagesPathList1.get(position).substring(imagesPathList1.get(position).lastIndexOf("/") + 1);
            textslide.setText(result);
            // Glide is given the video file's path and draws a frame from it as the thumbnail.
            Glide.with(FolderActivity.this).load(root + "/ImageSlideShow/" + imagesPathList1.get(position)).apply(requestOptions).into(si);

            ImageView play = convertView.findViewById(R.id.play);
            ImageView share = convertView.findViewById(R.id.share);
            ImageView delete = convertView.findViewById(R.id.delete);

            play.setOnClickListener(playclick);
            share.setOnClickListener(shareclick);
            delete.setOnClickListener(deleteclick);

            return convertView;
        }
    }

    View.OnClickListener playclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button's parent is a view inside the row, and getPositionForView maps it to that
            // row's position in fileName.
            final int position = listView.getPositionForView((View) v.getParent());
            String list = fileName.get(position);
            String path = root + "/ImageSlideShow/" + list;
            File mediaFile = new File(path);

            // The Uri parsed here is replaced by setDataAndType below, which also sets the
            // video/mp4 type.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            Uri videoLocation = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                videoLocation = Uri.fromFile(mediaFile);
            } else {
                videoLocation = FileProvider.getUriForFile(FolderActivity.this, getApplicationContext().getPackageName() + ".myfileprovider", mediaFile);
            }

            // The read grant lets the chosen player open the content Uri; setFlags replaces any
            // flags already on the intent.
            myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            myIntent.setDataAndType(videoLocation, "video/mp4");
            startActivity(myIntent);
            adapter.notifyDataSetChanged();
            listView.invalidateViews();

        }
    };

    View.OnClickListener shareclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = listView.getPositionForView((View) v.getParent());

            String list;

            try {
                // If the lookup throws, the exception is ignored and file_dir keeps its earlier
                // value, null before the first share.
                list = fileName.get(position);
                file_dir = root + "/ImageSlideShow/" + list;
            } catch (Exception e) {
            }

            // Unlike the extraction screen, no "value" extra is passed, only the full path under
            // "filenew".
            Intent i = new Intent(FolderActivity.this, VideoPlayer.class);
            i.putExtra("filenew", file_dir);
            startActivity(i);
        }
    };

    View.OnClickListener deleteclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = listView.getPositionForView((View) v.getParent());
            Show_Alert_box(v.getContext(), getResources().getString(R.string.doYouWantToDelete), position);

        }
    };

    @SuppressLint("NewApi")
    public void Show_Alert_box(Context context, String message, final int pos) {
        final AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The file, its entry in fileName and its media store record are
                            // removed together; removing by pos shifts every later row up by one.
                            String list = fileName.get(pos);
                            String path = root + "/ImageSlideShow/" + list;
                            File f = new File(path);
                            if (f.exists()) {
                                f.delete();
                                fileName.remove(pos);
                                ImageUtility.getInstance().deleteFileFromMediaStore(getContentResolver(), new File(path));
                            } else {
                                Snackbar snackbar = Snackbar.make(parent, "not exist", Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            }

                        } catch (Exception e) {
                        }
                        // The list is refreshed in every case, including when the file was missing
                        // or an exception was swallowed.
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    }
                });

        // Cancel is the neutral button and only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setMessage(message);
        dialog.show();
    }

    public static void deleteFolder(File folder) {
        // Empties the folder depth first, since File.delete fails on a directory that still has
        // entries; the result of each delete is ignored.
        File[] files = folder.listFiles();
        if (files != null) { // null when not a directory or on an I/O error
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        // Deletes the folder last, after its contents; it also runs when listFiles returned null,
        // removing a plain file passed in as folder.
        folder.delete();
    }


}
