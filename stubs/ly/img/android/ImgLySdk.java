/*
 * Stand-in for the img.ly photo editor SDK (not served by the registries here): a plain
 * stand-in whose init does nothing, since no editor screen of the SDK is used in this source.
 */
package ly.img.android;

import android.content.Context;

public class ImgLySdk {
    public static void init(Context context) {
    }
}
