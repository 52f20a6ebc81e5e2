package com.LorlaRel.PhotoSlideShowWithMusic.Utility;

/**
 * Told the position of a tapped filter.
 */
public interface ICCallBack {
    void onClick(int position);
}
