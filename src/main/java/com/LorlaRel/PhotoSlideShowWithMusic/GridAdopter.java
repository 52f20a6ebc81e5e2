/*
 * Feeds a grid with one ImageView per path. getView reuses the view it is handed, builds a
 * square-cropped cell only when there is none, and has Glide load the path into it.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * The video grid of AllFolder2: one square thumbnail per video path.
 */
public class GridAdopter extends BaseAdapter {
    Activity context;
    ArrayList<String> paths;

    /**
     * The list is kept, not copied, so the adapter sees later changes made to it.
     */
    public GridAdopter(Activity context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Three columns: each cell is a third of the screen width high.
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().widthPixels / 3));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loaded on every bind, so a reused cell is switched to its new path. The 150 by 150
        // override keeps decoded images small, and the colour shows until the load ends.
        Glide.with(context).load(paths.get(position))
                .apply(new RequestOptions().placeholder(R.color.colorPrimary).override(150, 150))
                .into(image);
        return image;
    }
}
