package oto.wall.data.models;

import android.graphics.Bitmap;

/**
 * An image picked for a post, shown in the preview strip before sending.
 */
public class ImageViewPreview {

    private int id;
    private Bitmap image;

    public ImageViewPreview(int id, Bitmap image) {
        this.id = id;
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
