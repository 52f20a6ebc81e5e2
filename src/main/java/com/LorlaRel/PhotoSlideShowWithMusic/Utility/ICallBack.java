package com.LorlaRel.PhotoSlideShowWithMusic.Utility;

/**
 * Told the end of an upgrade purchase (true when it went through), or the position of a tapped
 * tile.
 */
public interface ICallBack {
    void onComplete(boolean success);

    void onComplete(int position);
}
