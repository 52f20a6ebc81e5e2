/*
 * Describes a slideshow layout: its frames, an aspect ratio, and a foreground overlay and preview
 * image, each taken from an app resource id or, failing that, a file path. getWidthHeight fits the
 * ratio to the screen area left after the reserved bars, and setMargin centres params of that size
 * in the same area. The overlay bitmap and drawable are decoded lazily and cached. destroyItems
 * releases the overlay together with the frame bitmaps.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LorlaRel.PhotoSlideShowWithMusic.MainActivity;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.AppUtilityMethods;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinition implements Serializable {
    public ArrayList<Frame> frames;

    private int frameResId;

    public int previewId;
    public String previewPath;

    private String framePath;

    enum LayoutShape {
        PORTRAIT,
        SQUARE,
        LANDSCAPE
    }

    /**
     * Transient fields are not serialized, so after deserialization they start null and the
     * foreground getters rebuild them on demand.
     */
    public transient FrameLayout frameLayout;
    private transient Bitmap foregroundBitmap;
    private transient Drawable foregroundDrawable;

    public boolean isDownloading;
    public int progress;

    public float width;
    public float height;
    public int framesCount;

    private ArrayList<String> categoryName;

    public LayoutShape shape;


    public Point getWidthHeight(Context context) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMatrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        // The ratio comes from the fields, and the locals declared next shadow them, so the fields
        // stay unchanged.
        float ratio = width / height;
        float width = displayMetrics.widthPixels;
        float height = width / ratio;

        // The available height is the screen height minus three action bar heights and the ad view
        // height. For example, ratio 0.75 on a 1080 px width gives 1440 px, and with 1266 px
        // available the result becomes 1266 by 949 after truncation.
        if (height > displayMetrics.heightPixels - actionBarHeight * 3 - MainActivity.adViewHeight) {
            height = displayMetrics.heightPixels - actionBarHeight * 3 - MainActivity.adViewHeight;
            width = height * ratio;
        }
        return new Point((int) width, (int) height);
    }

    /**
     * Uses the same available area as getWidthHeight. For example, screen width 1080 and params
     * width 900 give a left margin of 90. A dimension at or above the area gets a zero margin, and
     * the right and bottom margins are always zero.
     */
    public void setMargin(Context context, RelativeLayout.LayoutParams params) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMatrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        int leftMargin = 0;

        if (params.width < displayMetrics.widthPixels)
            leftMargin = (displayMetrics.widthPixels - params.width) / 2;

        float ratioTopMargin = 0;
        float heightValue = displayMetrics.heightPixels - actionBarHeight * 3 - MainActivity.adViewHeight;
        if (params.height < heightValue) {
            ratioTopMargin = (heightValue - params.height) / 2;
        }

        int topMargin = (int) ratioTopMargin;
        params.setMargins(leftMargin, topMargin, 0, 0);
    }

    private LayoutDefinition(@NonNull ArrayList<Frame> frames, float width, float height, int framesCount) {
        this.frames = frames;

        this.width = width;
        this.height = height;

        this.framesCount = framesCount;
        setshape();
    }

    public void setshape() {
        // A float ratio of exactly 1 is square and above 1 is landscape. Everything else is
        // portrait, including the NaN from a zero width and height.
        if (width / height == 1) {
            shape = LayoutShape.SQUARE;
        } else if (width / height > 1) {
            shape = LayoutShape.LANDSCAPE;
        } else {
            shape = LayoutShape.PORTRAIT;
        }
    }

    /**
     * The path fields stay null here, so a zero id leaves that image empty.
     */
    public LayoutDefinition(@NonNull ArrayList<Frame> frames, int frameResId, int previewId, float width, float height, int framesCount) {
        this(frames, width, height, framesCount);
        this.frameResId = frameResId;
        this.previewId = previewId;
    }

    public LayoutDefinition(@NonNull ArrayList<Frame> frames, @NonNull String framePath, @NonNull String previewPath, float width, float height, int framesCount) {
        this(frames, width, height, framesCount);
        this.framePath = framePath;
        this.previewPath = previewPath;
    }

    /**
     * Returns null while no bitmap can be decoded, and retries decoding on the next call.
     */
    public Drawable getForegroundDrawable(Resources res) {
        if (foregroundDrawable == null) {
            Bitmap bm = getForegroundBitmap(res);
            if (bm != null)
                foregroundDrawable = new BitmapDrawable(res, bm);
        }
        return foregroundDrawable;
    }

    public Bitmap getForegroundBitmap(Resources res) {
        if (foregroundBitmap == null) {
            // The resource id wins over the path. inScaled false decodes at the image's own pixel
            // size without density scaling.
            if (frameResId != 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeResource(res, frameResId, opts);
            } else if (framePath != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeFile(framePath, opts);
            }
        }
        return foregroundBitmap;
    }

    public void setImage(ImageView imageView, Context context) {

        // The file is decoded again on every call, and nothing is set when neither source exists.
        if (previewId != 0)
            imageView.setImageResource(previewId);
        else if (previewPath != null)
            imageView.setImageBitmap(BitmapFactory.decodeFile(previewPath));
    }

    /**
     * Frame bitmaps are recycled but keep their references, so they must not be drawn afterwards.
     */
    public void destroyItems() {
        destroyBitmap();
        if (foregroundDrawable != null)
            foregroundDrawable = null;
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            if (frame.bitmap != null && !frame.bitmap.isRecycled())
                frame.bitmap.recycle();
        }
    }

    private void destroyBitmap() {
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }

    }

    public Serializable getId() {
        // The id is the boxed resource id when set, otherwise the path, which may be null.
        if (previewId != 0)
            return previewId;
        return previewPath;
    }

    public boolean checkId(Serializable id) {
        boolean flag = false;
        if (id instanceof String) {
            if (previewPath != null) {
                flag = id.equals(previewPath);
            }

        } else {
            // Any id that is not a String is unboxed as the Integer form that getId returns.
            int iId = (int) id;
            if (previewId == iId) {
                flag = true;
            }

        }
        return flag;
    }
}
