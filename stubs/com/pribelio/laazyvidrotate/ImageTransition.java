// Stand-in for an image-loading library's transition factory (not served).
package com.pribelio.laazyvidrotate;

public final class ImageTransition {

    private ImageTransition() {
    }

    public static DrawableTransition crossFade() {
        return new DrawableTransition().crossFade();
    }
}
