// Stand-in for an image-loading library's drawable transition options (not served): how the
// loaded image replaces the placeholder.
package com.pribelio.laazyvidrotate;

public class DrawableTransition {

    int crossFadeMillis;

    public DrawableTransition crossFade() {
        crossFadeMillis = 300;
        return this;
    }
}
