// Stand-in for an image-loading library's request options (not served): a placeholder drawable
// shown until the image is decoded, and centre-cropping.
package com.pribelio.laazyvidrotate;

public class ImageOptions {

    int placeholderId;
    boolean centerCrop;

    public ImageOptions placeholder(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    public ImageOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageOptions build() {
        return this;
    }
}
