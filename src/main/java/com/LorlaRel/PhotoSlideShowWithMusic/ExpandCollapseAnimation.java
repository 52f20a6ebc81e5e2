/*
 * Animates a view's layout height between zero and the height its layout params held when the
 * animation was built. Type 0 opens from zero after making the view visible; any other type closes
 * and ends with the view GONE. Each frame writes the new height into the layout params and calls
 * requestLayout.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
    private int mType;
    private View mAnimatedView;
    private int mEndHeight;

    public ExpandCollapseAnimation(View view, int duration, int type) {
        setDuration(duration);
        mAnimatedView = view;
        mEndHeight = mAnimatedView.getLayoutParams().height;
        mType = type;
        if (mType == 0) {
            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {
            if (mType == 0) {
                mAnimatedView.getLayoutParams().height = (int) (mEndHeight * interpolatedTime);
            } else {
                mAnimatedView.getLayoutParams().height = mEndHeight - ((int) (mEndHeight * interpolatedTime));
            }
            mAnimatedView.requestLayout();
        } else if (mType == 0) {
            mAnimatedView.getLayoutParams().height = mEndHeight;
            mAnimatedView.requestLayout();
        } else {
            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.setVisibility(View.GONE);
            mAnimatedView.requestLayout();
            // Puts the stored height back after hiding, so the next animation built on this view
            // reads the full height again.
            mAnimatedView.getLayoutParams().height = mEndHeight;
        }
    }
}
