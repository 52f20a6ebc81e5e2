/*
 * Touches move one of two progress fractions and report it to the delegate. onDraw turns both
 * fractions into pixel positions. On the first draw once the view has a size, it starts a
 * background load of frames for the current path. setVideoPath resets the range and the frames,
 * and a load whose path has since changed is dropped.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Frames of a video along a strip, with a left and a right handle that mark the chosen range.
 * Progress values are fractions of the video, from 0 to 1; the left handle never passes the
 * right.
 */
public class VideoTimelineView extends View {
    /**
     * Called on every move of a handle, with only that handle's clamped progress.
     */
    public interface VideoTimelineViewDelegate {
        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);
    }

    private float leftProgress = 0;
    private float rightProgress = 1;
    private String videoPath;
    private VideoTimelineViewDelegate delegate;
    private ArrayList<Bitmap> frames = new ArrayList<>();
    /**
     * Keeps onDraw from starting a new load on every draw; cleared by setVideoPath so the next
     * draw loads the new video.
     */
    private boolean framesRequested;
    private boolean pressedLeft, pressedRight;
    /**
     * Offset between the finger and the handle's inner edge at touch-down, so the handle does not
     * jump to the finger.
     */
    private float pressDx;
    private final int handleWidth;
    private final Paint paint = new Paint();

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        leftProgress = 0;
        rightProgress = 1;
        frames = new ArrayList<>();
        framesRequested = false;
        invalidate();
    }

    public void setDelegate(VideoTimelineViewDelegate delegate) {
        this.delegate = delegate;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    // The strip between the two handles, in pixels.
    private int trackWidth() {
        return getWidth() - 2 * handleWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // leftX is the left handle's inner (right) edge and rightX the right handle's inner edge.
        // With 36 px handles, a 1008 px track and leftProgress 0.25, leftX is 36 + 252 = 288.
        float leftX = handleWidth + trackWidth() * leftProgress;
        float rightX = handleWidth + trackWidth() * rightProgress;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle takes the touch when it lands within one and a half handle
                // widths of its middle.
                float toLeft = Math.abs(x - (leftX - handleWidth / 2f));
                float toRight = Math.abs(x - (rightX + handleWidth / 2f));
                if (Math.min(toLeft, toRight) <= 1.5f * handleWidth) {
                    // A tie goes to the right handle. When neither handle is near, false is
                    // returned and the view gets no further events of that gesture.
                    pressedLeft = toLeft < toRight;
                    pressedRight = !pressedLeft;
                    pressDx = x - (pressedLeft ? leftX : rightX);
                }
                return pressedLeft || pressedRight;
            case MotionEvent.ACTION_MOVE:
                // The offset keeps the edge where it was grabbed. With x 500, pressDx 2, 36 px
                // handles and a 1008 px track, progress is 462 / 1008, about 0.46, clamped to
                // 0..1.
                float progress = Math.max(0, Math.min(1, (x - pressDx - handleWidth) / trackWidth()));
                if (pressedLeft) {
                    // Clamped to the other handle, so the two can meet but never cross.
                    leftProgress = Math.min(progress, rightProgress);
                    if (delegate != null) {
                        delegate.onLeftProgressChanged(leftProgress);
                    }
                } else if (pressedRight) {
                    rightProgress = Math.max(progress, leftProgress);
                    if (delegate != null) {
                        delegate.onRightProgressChanged(rightProgress);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that a later move without a fresh touch-down on a handle moves
                // nothing.
                pressedLeft = false;
                pressedRight = false;
                return true;
        }
        return false;
    }

    /**
     * Reads square frames, evenly spaced over the video, on a background thread.
     */
    private void loadFrames(final String path, final int width, final int height) {
        framesRequested = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> loaded = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // One square frame per track height: a 1008 by 100 strip gets 10 frames, each
                    // scaled to 100 by 100 by integer division.
                    int count = Math.max(1, width / height);
                    for (int i = 0; i < count; i++) {
                        // getFrameAtTime takes microseconds. Frame i is taken at i / count of the
                        // duration, so the first is at the start and the last is one step before
                        // the end.
                        Bitmap frame = retriever.getFrameAtTime(durationMs * 1000 * i / count);
                        if (frame != null) {
                            loaded.add(Bitmap.createScaledBitmap(frame, width / count, height, false));
                        }
                    }
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread via post; a load for a path replaced meanwhile
                        // is dropped.
                        if (path.equals(videoPath)) {
                            frames = loaded;
                            invalidate();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = trackWidth();
        int height = getHeight();
        // A draw before layout, while the size is still zero, skips the load so the frames fit the
        // real size.
        if (!framesRequested && videoPath != null && width > 0 && height > 0) {
            loadFrames(videoPath, width, height);
        }
        for (int i = 0; i < frames.size(); i++) {
            canvas.drawBitmap(frames.get(i), handleWidth + i * frames.get(i).getWidth(), 0, null);
        }
        float leftX = handleWidth + width * leftProgress;
        float rightX = handleWidth + width * rightProgress;
        // Outside the range is dimmed; the handles and the range's edges are orange.
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, leftX, height, paint);
        canvas.drawRect(rightX, 0, handleWidth + width, height, paint);
        paint.setColor(0xffff9800);
        canvas.drawRect(leftX - handleWidth, 0, leftX, height, paint);
        canvas.drawRect(rightX, 0, rightX + handleWidth, height, paint);
        // Top and bottom bars a quarter of a handle thick close the range into a frame.
        canvas.drawRect(leftX, 0, rightX, handleWidth / 4f, paint);
        canvas.drawRect(leftX, height - handleWidth / 4f, rightX, height, paint);
    }
}
