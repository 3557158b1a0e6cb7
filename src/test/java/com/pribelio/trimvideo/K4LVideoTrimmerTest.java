/*
 * Hosts a K4LVideoTrimmer in a Robolectric activity at a fixed 400x600 size and checks the trim
 * range it writes into the AppUtils statics. Thumb drags on its RangeSeekBarView set that range,
 * and loading a new clip resets it. A second test checks that the crop window lands inside the
 * preview fitted to the video. Clip length and frame size come from ShadowMediaMetadataRetriever
 * entries registered per path before setVideoURI.
 */
package com.pribelio.trimvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.pribelio.laazyvidrotate.AppUtils;
import com.pribelio.laazyvidrotate.UserFlow;
import com.pribelio.trimvideo.view.RangeSeekBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class K4LVideoTrimmerTest {

    private K4LVideoTrimmer showTrimmer() {
        // setup() takes the activity through create, start and resume, so the trimmer is attached
        // to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        K4LVideoTrimmer trimmer = new K4LVideoTrimmer(activity, null);
        activity.setContentView(trimmer, new ViewGroup.LayoutParams(400, 600));
        return trimmer;
    }

    /**
     * Measures and lays out at exactly 400x600, then idles the main looper so work posted during
     * layout runs before the assertions.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thumbsSetTheTrimRangeAndANewClipSelectsItWhole() {
        K4LVideoTrimmer trimmer = showTrimmer();
        trimmer.setMaxDuration(20f);
        // No metadata is registered for first.mp4, so the range comes from the 20 s given to
        // setMaxDuration.
        trimmer.setVideoURI(Uri.parse("/sdcard/first.mp4"));
        layOut(trimmer);
        assertEquals(20f, AppUtils.trimEndSec, 0.01f);
        assertEquals(20f, AppUtils.trimLengthSec, 0.01f);

        RangeSeekBarView bar = UserFlow.findBar(trimmer);
        float r = 12f; // thumb radius at the default density
        // The thumbs' centres travel between r and width minus r, so x = r is 0 s and x = r +
        // usable is the full length.
        float usable = bar.getWidth() - 2 * r;
        // Start thumb to a quarter of the track: 20 / 4 = 5 s.
        UserFlow.drag(bar, r, r + usable / 4);
        // End thumb from the far end to three quarters: 15 s, leaving a length of 15 - 5 = 10 s.
        UserFlow.drag(bar, r + usable, r + usable * 3 / 4);
        assertEquals(5f, AppUtils.trimStartSec, 0.1f);
        assertEquals(15f, AppUtils.trimEndSec, 0.1f);
        assertEquals(10f, AppUtils.trimLengthSec, 0.1f);

        // The caller's duration may belong to the previous clip; the clip's own length wins.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/second.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        trimmer.setVideoURI(Uri.parse("/sdcard/second.mp4"));
        assertEquals(0f, AppUtils.trimStartSec, 0.01f);
        assertEquals(8f, AppUtils.trimEndSec, 0.01f);
        assertEquals(8f, AppUtils.trimLengthSec, 0.01f);
    }

    @Test
    public void cropWindowLiesInTheFittedVideo() {
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/wide.mp4",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/wide.mp4",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        K4LVideoTrimmer trimmer = showTrimmer();
        trimmer.setMaxDuration(10f);
        trimmer.setVideoURI(Uri.parse("/sdcard/wide.mp4"));
        trimmer.setCropImageVisibility(true);
        layOut(trimmer);
        layOut(trimmer);

        // 1920x1080 fitted to the 400 px width gives a height of 400 * 1080 / 1920 = 225.
        assertEquals(400f, K4LVideoTrimmer.previewWidth, 0.5f);
        assertEquals(225f, K4LVideoTrimmer.previewHeight, 0.5f);
        // Besides being non-empty, the crop window must stay within the 400x225 fitted preview,
        // not the whole 400x600 view.
        assertTrue(Edge.RIGHT.getCoordinate() > Edge.LEFT.getCoordinate());
        assertTrue(Edge.LEFT.getCoordinate() >= 0 && Edge.RIGHT.getCoordinate() <= 400);
        assertTrue(Edge.TOP.getCoordinate() >= 0 && Edge.BOTTOM.getCoordinate() <= 225);
    }
}
