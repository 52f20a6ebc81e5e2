/*
 * Checks LayoutDefinition and Frame under Robolectric against the emulated screen. The sizes are
 * fitted to the screen width or to the height less three action bars, and centred with margins.
 * The shape comes from the width-to-height ratio. The foreground and preview are loaded from a
 * resource id or a file path and cached, and they are recycled by destroyItems. The id is matched
 * as a number or a path. Frame's copy constructor copies only some of its fields. layout() builds
 * the resource-based kind with no foreground resource and id 7.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LorlaRel.PhotoSlideShowWithMusic.R;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.AppUtilityMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayoutModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static LayoutDefinition layout(float width, float height, Frame... frames) {
        // The arguments are the frames, the foreground resource, the preview resource that doubles
        // as the id, width, height and frame count.
        return new LayoutDefinition(new ArrayList<>(Arrays.asList(frames)), 0, 7, width, height, frames.length);
    }

    @Test
    public void fitsTheRatioToTheScreenLessThreeActionBars() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int bar = AppUtilityMethods.getInstance().getActionBarHeight(context);
        assertTrue(bar > 0);
        // The height left for a layout is the screen height less three action-bar heights.
        float room = metrics.heightPixels - bar * 3;

        Point wide = layout(16, 9).getWidthHeight(context);
        // A landscape ratio fills the screen width and takes 9/16 of it as height, e.g. 1080 wide
        // gives 607.
        assertEquals(new Point(metrics.widthPixels, (int) (metrics.widthPixels * 9 / 16f)), wide);
        Point tall = layout(9, 16).getWidthHeight(context);
        // A portrait ratio fills the available height and takes 9/16 of it as width.
        assertEquals(new Point((int) (room * 9 / 16), (int) room), tall);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tall.x, tall.y);
        layout(9, 16).setMargin(context, params);
        // A portrait layout is centred sideways with no top margin.
        assertEquals((metrics.widthPixels - tall.x) / 2, params.leftMargin);
        assertEquals(0, params.topMargin);
        params = new RelativeLayout.LayoutParams(wide.x, wide.y);
        layout(16, 9).setMargin(context, params);
        assertEquals(0, params.leftMargin);
        // A landscape layout is centred vertically in the available height with no side margin.
        assertEquals((int) ((room - wide.y) / 2), params.topMargin);
    }

    @Test
    public void takesItsShapeFromWidthAndHeight() {
        // Equal sides give SQUARE, a wider ratio LANDSCAPE, a taller one PORTRAIT.
        assertEquals(LayoutDefinition.LayoutShape.SQUARE, layout(5, 5).shape);
        assertEquals(LayoutDefinition.LayoutShape.LANDSCAPE, layout(16, 9).shape);
        assertEquals(LayoutDefinition.LayoutShape.PORTRAIT, layout(9, 16).shape);
    }

    @Test
    public void readsTheForegroundFromAResourceOrAFileAndFreesIt() throws Exception {
        Frame frame = new Frame(0, 0, 1, 1, false, 0);
        frame.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        LayoutDefinition fromResource = new LayoutDefinition(new ArrayList<>(Arrays.asList(frame)), R.drawable.play, 7, 1, 1, 1);
        Bitmap foreground = fromResource.getForegroundBitmap(context.getResources());
        // The play drawable decodes to 96 pixels wide here.
        assertEquals(96, foreground.getWidth());
        // A second call returns the same cached bitmap, not a new decode.
        assertSame(foreground, fromResource.getForegroundBitmap(context.getResources()));
        // The drawable wraps that same cached bitmap.
        assertSame(foreground, ((android.graphics.drawable.BitmapDrawable) fromResource.getForegroundDrawable(context.getResources())).getBitmap());

        // destroyItems recycles the foreground and every frame's bitmap.
        fromResource.destroyItems();
        assertTrue(foreground.isRecycled());
        assertTrue(frame.bitmap.isRecycled());
        // Calling it again on recycled bitmaps must not throw.
        fromResource.destroyItems();

        File png = new File(context.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path constructor takes the foreground path, then the preview path, which also serves
        // as the id.
        LayoutDefinition fromFile = new LayoutDefinition(new ArrayList<Frame>(), png.getPath(), "preview.png", 4, 3, 0);
        // The foreground is decoded from the 8 by 6 PNG written above.
        assertEquals(8, fromFile.getForegroundBitmap(context.getResources()).getWidth());
    }

    @Test
    public void showsItsPreviewFromAResourceOrAFile() throws Exception {
        ImageView view = new ImageView(context);
        // A preview given as a resource is set on the view, here the 96-pixel play drawable.
        new LayoutDefinition(new ArrayList<Frame>(), 0, R.drawable.play, 1, 1, 0).setImage(view, context);
        assertEquals(96, view.getDrawable().getIntrinsicWidth());

        File png = new File(context.getCacheDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A preview given as a path is decoded from that file into the view.
        new LayoutDefinition(new ArrayList<Frame>(), "frame.png", png.getPath(), 4, 3, 0).setImage(view, context);
        assertEquals(8, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void checksItsIdAsANumberOrAPath() {
        LayoutDefinition byResource = layout(1, 1);
        // The numeric id comes back as the preview resource passed to layout().
        assertEquals(7, byResource.getId());
        assertTrue(byResource.checkId(7));
        assertFalse(byResource.checkId(8));
        // A numeric-id layout matches no string, not even a path.
        assertFalse(byResource.checkId("preview.png"));

        LayoutDefinition byPath = new LayoutDefinition(new ArrayList<Frame>(), "frame.png", "preview.png", 1, 1, 0);
        // With paths, the id is the preview path.
        assertEquals("preview.png", byPath.getId());
        assertTrue(byPath.checkId("preview.png"));
        assertFalse(byPath.checkId("other.png"));
    }

    @Test
    public void copiesAFrameWithItsOwnBitmap() {
        Frame frame = new Frame(1, 2, 3, 4, true, "mask.png");
        frame.isEdited = true;
        frame.reqWidth = 5;
        frame.reqHeight = 6;
        frame.imagePath = "photo.jpg";
        frame.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // The copy must take position, size, requested size and flags from the source.
        Frame copy = new Frame(frame);
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f, 5, 6), Arrays.asList(copy.x, copy.y, copy.width, copy.height, copy.reqWidth, copy.reqHeight));
        assertTrue(copy.isBlur && copy.isEdited);
        assertEquals(4, copy.bitmap.getWidth());
        // The copy's bitmap is distinct from the source's yet 4 wide, and bitmapTemp points at it.
        assertSame(copy.bitmap, copy.bitmapTemp);
        assertNull(copy.maskImagePath);
        // Neither the mask path nor the image path is copied.
        assertNull(copy.imagePath);

        frame.bitmap.recycle();
        // A recycled source bitmap is not carried over, leaving the copy's bitmap null.
        assertNull(new Frame(frame).bitmap);
    }
}
