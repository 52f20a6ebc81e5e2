package com.LorlaRel.PhotoSlideShowWithMusic;

import android.widget.BaseAdapter;

/**
 * The adapter of AllFolder2's strip of selected videos.
 */
public abstract class BGridViewAdapter extends BaseAdapter {
}
