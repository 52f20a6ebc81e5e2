/*
 * Fills a grid with one cell per folder. Each folderpath entry is the path of an image inside that
 * folder. getView reuses cells through ViewHolder, loads a 100x100 thumbnail of that image with
 * Glide, and shows the parent folder's name and a value taken from AllFolder2.datesize or
 * AllFolder.datesize at the same position. Those lists must therefore line up with folderpath.
 * ImageGetter, decodeFile and rotate form a separate path that decodes a downscaled bitmap off the
 * main thread and turns it upright from its EXIF orientation.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyGridAdapter extends BaseAdapter {
    public Activity context;
    public LayoutInflater inflater;
    ArrayList<String> folderpath;
    ExecutorService executors = Executors.newCachedThreadPool();
    ExifInterface exif;
    Bitmap resizedbitmap;

    public MyGridAdapter(Activity context, ArrayList<String> folderpath) {
        this.context = context;
        this.folderpath = folderpath;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return folderpath.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder viewHolder;

        // Holder pattern: a new cell is inflated and its views are looked up once, then kept in
        // the tag. Recycled cells take the holder back from the tag instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.folder_item, null);

            viewHolder.image = rowView.findViewById(R.id.img);
            viewHolder.txtName = rowView.findViewById(R.id.txt);
            viewHolder.size = rowView.findViewById(R.id.size);
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            rowView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;

        }

            // Glide loads the file path itself and shows the primary color until the image
            // arrives. The override caps the decoded size at 100x100 so grid thumbnails stay small
            // in memory.
            Glide.with(context)
                    .load(folderpath.get(position))
                    .apply(new RequestOptions()
                            .placeholder(R.color.colorPrimary)
                            .override(100, 100))
                    .into(viewHolder.image);

        // The folder name is the second-to-last path segment. Example:
        // "/storage/emulated/0/DCIM/Camera/a.jpg" splits so that the last segment is "a.jpg" and
        // the one before it is "Camera". A path with no '/' would give a one-element array, and
        // index -1 would throw.
        String[] foldername = folderpath.get(position).split("/");

        viewHolder.txtName.setText(foldername[foldername.length - 2]);
        // MainActivity.check values 3, 4 and 5 read the counts from AllFolder2; any other value
        // reads them from AllFolder.
        if (MainActivity.check==3||MainActivity.check==4||MainActivity.check==5) {
            viewHolder.size.setText(String.valueOf(AllFolder2.datesize.get(position)));
        } else {
            viewHolder.size.setText(String.valueOf(AllFolder.datesize.get(position)));
        }
        return rowView;
    }

    public class ViewHolder {
        TextView txtName,size;
        ImageView image;
    }


    /**
     * Decodes the first File argument on a background thread through decodeFile, then sets the
     * result on the given ImageView back on the main thread.
     */
    public class ImageGetter extends AsyncTask<File, Void, Bitmap> {
        private ImageView iv;

        public ImageGetter(ImageView iv) {
            this.iv = iv;

        }

        @Override
        protected Bitmap doInBackground(File... file) {
            return decodeFile(file[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            iv.setImageBitmap(result);
        }
    }

    private Bitmap decodeFile(File file) {
        try {
            exif = new ExifInterface(file.toString());
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // BitmapFactory rounds a sample size down to a power of two, so 9 acts as 8. A 4000x3000
        // photo decodes to about 500x375.
        o2.inSampleSize= 9;
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), o2);
        // Images without EXIF data or orientation tag are left unrotated
        String orientation = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;
        Log.d("EXIF value", "" + orientation);
        // EXIF orientation 6 is turned 90 degrees, 8 is turned 270 and 3 is turned 180; any other
        // value keeps the bitmap as decoded.
        if ("6".equalsIgnoreCase(orientation)) {
            bitmap = rotate(bitmap, 90);
        } else if ("8".equalsIgnoreCase(orientation)) {
            bitmap = rotate(bitmap, 270);
        } else if ("3".equalsIgnoreCase(orientation)) {
            bitmap = rotate(bitmap, 180);
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap made from the whole source with the rotation applied and filtering on.
     * At 90 or 270 degrees the width and height swap, so 500x375 becomes 375x500.
     */
    public static Bitmap rotate(Bitmap bitmap, int rotate) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
}
