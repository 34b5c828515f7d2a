package eu.garvania.mobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers for the pickers.
 */
public class FileUtil {

    /**
     * The file system path behind a picked Uri, or null when the provider gives none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file Uri already carries the path, so no provider query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed on every return path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without the DATA column yields null instead of throwing.
                return column < 0 ? null : cursor.getString(column);
            }
        }
        return null;
    }
}
