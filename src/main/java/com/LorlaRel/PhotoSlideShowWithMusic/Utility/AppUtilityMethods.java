package com.LorlaRel.PhotoSlideShowWithMusic.Utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen facts for the layout model, and the gallery update under a second name.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods appUtilityMethods;

    public static AppUtilityMethods getInstance() {
        if (appUtilityMethods == null) {
            appUtilityMethods = new AppUtilityMethods();
        }
        return appUtilityMethods;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar height in pixels, or 0 when the theme gives none.
     */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMatrics(context));
        }
        return 0;
    }

    public void updateGallery(Context context, String path) {
        ImageUtility.getInstance().updateGallery(context, path);
    }
}
