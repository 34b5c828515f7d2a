package eu.garvania.mobile.model;

import android.graphics.Bitmap;

/**
 * A photo picked for a feed: its path on the device, its type and the bitmap that is uploaded.
 * The bitmap is not meant for Gson.
 */
public class Photo {
    /**
     * Path and type can only be set; only the bitmap is read back.
     */
    private String photoPath;
    private String photoType;
    /**
     * Despite its name, this is the bitmap the upload sends.
     */
    private Bitmap photoThumbnail;

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public Bitmap getPhotoThumbnail() {
        return photoThumbnail;
    }

    public void setPhotoThumbnail(Bitmap photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }
}
