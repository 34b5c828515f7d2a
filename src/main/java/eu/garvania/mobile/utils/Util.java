package eu.garvania.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import eu.garvania.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens: text and size checks, the keyboard, the bytes of the files
 * that are uploaded, and the runtime permissions of the photo and file pickers.
 */
public class Util {

    private final Context context;

    public Util(Context context) {
        this.context = context;
    }

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text searched for: the search field's text less the result count that showSearchCount
     * put after it, so that the next page or a refresh asks for the same text.
     */
    public static String searchText(EditText search) {
        String text = search.getText().toString();
        // The count is looked up from the end, so search text that happens to contain the same
        // characters earlier is kept. If the field no longer holds the tag's text, the whole text
        // is returned.
        int at = search.getTag() == null ? -1 : text.lastIndexOf((String) search.getTag());
        // E.g. "alpina" followed by the count shown after it gives "alpina" again, which is what a
        // refresh or the next page asks for.
        return at < 0 ? text : text.substring(0, at) + text.substring(at + ((String) search.getTag()).length());
    }

    /**
     * Shows the result count after the text searched for, in place of the count shown before.
     */
    public static void showSearchCount(EditText search, int count) {
        String shown = search.getContext().getString(R.string.search_number, count);
        // Must run before setTag: searchText still needs the old tag to strip the previous count,
        // so counts never pile up.
        search.setText(searchText(search));
        search.setTag(shown);
        search.append(shown);
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics, not those of a context; e.g. at xhdpi, density 2, 16 dp
        // gives 32 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The bitmap as JPEG bytes, the form in which photos are uploaded.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; JPEG keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * The whole content of a picked file. An unreadable file gives no bytes, so the upload still
     * goes out and the server refuses the empty file.
     */
    public static byte[] tasformPDFinByte(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A provider that gives no stream ends the loop at once and yields an empty array, the
            // same as a read error.
            for (int read; in != null && (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * True when every permission is already granted. Otherwise the missing ones are asked through
     * the fragment, whose onRequestPermissionsResult receives requestCode.
     */
    public boolean requestPermissions(List<String> permissions, int requestCode, Fragment fragment) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the missing permissions are asked for, so the system dialog never repeats the
            // granted ones.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer comes later through the fragment; false tells the caller to wait for it.
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * True when every permission of the request was granted.
     */
    public boolean checkPermissions(int[] grantResults) {
        // An empty array, with no result in it, gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the bitmap upright as the EXIF orientation of its source says.
     */
    public Bitmap modifyOrientation(Bitmap bitmap, Uri uri) throws IOException {
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // No stream for the Uri leaves the bitmap as it is.
            if (in == null) {
                return bitmap;
            }
            // The EXIF is read from a stream of its own, closed before the rotation; a missing tag
            // counts as normal.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // Normal, undefined and the mirrored orientations all return the same bitmap
            // untouched.
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // 90 and 270 swap the sides, e.g. 400×300 becomes 300×400; filtering smooths the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
