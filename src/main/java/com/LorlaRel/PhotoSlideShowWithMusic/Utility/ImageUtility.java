package com.LorlaRel.PhotoSlideShowWithMusic.Utility;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * Keeps the gallery (MediaStore) in step with the files the app writes and deletes.
 */
public class ImageUtility {
    private static ImageUtility imageUtility;

    public static ImageUtility getInstance() {
        if (imageUtility == null) {
            imageUtility = new ImageUtility();
        }
        return imageUtility;
    }

    /**
     * Asks the media scanner to add the file at path, so the gallery shows it.
     */
    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Removes the MediaStore row whose data column is the file's path.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        contentResolver.delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }
}
