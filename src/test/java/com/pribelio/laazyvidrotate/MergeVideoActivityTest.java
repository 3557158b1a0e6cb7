/*
 * Runs the merge screen from start to finish under Robolectric. Each test opens the screen from
 * home with a generated clip, then trims, adds or picks clips by tapping the real views. It then
 * either presses Done and probes the written video, or reads the screen's clip list and slots.
 * setUp registers both clips' first frames with the shadow media retriever before any test opens
 * the screen. The helpers are used in the order open, then trim or add, then Done.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.trimvideo.view.RangeSeekBarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MergeVideoActivityTest {
    /**
     * A fresh folder per test, deleted after it, holds the generated clips.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StartingActivity home;
    /**
     * small is the generated 4 s clip with a 160x120 frame; large is a 3 s clip at 320x240, so
     * merges mix sizes.
     */
    private File small, large;

    @Before
    public void setUp() throws Exception {
        home = UserFlow.home();
        small = FfmpegTestSupport.makeClip(tmp.getRoot());
        // the screen sizes each clip by its first frame
        ShadowMediaMetadataRetriever.addFrame(small.getPath(), 1, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        large = clip("large.mp4", 320, 240);
    }

    /** A 3 s clip of the given size (in 4:2:0, as cameras record), known to the media service by its first frame. */
    private File clip(String name, int width, int height) throws Exception {
        File clip = new File(tmp.getRoot(), name);
        // lavfi makes a 3 s test picture at 10 fps and a sine tone, and -shortest ends both
        // streams together. With -g 10 there is a keyframe every 10 frames, which is once a
        // second.
        FfmpegTestSupport.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=" + width + "x" + height
                + ":rate=10", "-f", "lavfi", "-i", "sine=duration=3", "-shortest", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-g", "10",
                "-c:a", "aac", clip.getPath());
        // The bitmap has the same size as the encoded picture, so the size the screen reads
        // matches the file.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return clip;
    }

    private MergeVideoActivity open() throws Exception {
        // The merge screen opens with small already in its first slot.
        return UserFlow.start(MergeVideoActivity.class, UserFlow.openTool(home, R.id.merge, small));
    }

    /**
     * Tapping add opens the picker, and answerPicker returns the clip as if the user chose it.
     */
    private void add(MergeVideoActivity merge, File clip) throws Exception {
        merge.findViewById(R.id.btnaddvideo).performClick();
        UserFlow.answerPicker(merge, clip);
    }

    /** Taps the trimmer's range bar at the percent of its width: the nearer thumb moves there. */
    private static void trim(View view, float percent) {
        // The search goes down every child, so a range bar anywhere under the given view gets the
        // tap.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                trim(((ViewGroup) view).getChildAt(i), percent);
            }
        } else if (view instanceof RangeSeekBarView) {
            // r is a 12 dp margin in pixels, and percents are taken over the width between the two
            // margins. Example: width 500 at density 1 gives r 12, so 30% falls at 12 + 0.3 × 476
            // = 154.8.
            float r = 12 * view.getResources().getDisplayMetrics().density;
            float x = r + percent / 100f * (view.getWidth() - 2 * r);
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make a tap, not a drag.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
            }
        }
    }

    @Test
    public void twoClipsMergeIntoOneClipOfTheirTrimmedLengths() throws Exception {
        MergeVideoActivity merge = open();
        // The first tap at 30% moves the start thumb. The tap at 90% is then nearer the end thumb
        // and moves that instead.
        trim(merge.findViewById(R.id.timeLine), 30);
        trim(merge.findViewById(R.id.timeLine), 90);
        add(merge, large);
        merge.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(merge);

        File[] out = UserFlow.outputs("Videos", "VidMerge_");
        assertEquals(1, out.length);
        // 1.2 s to 3.6 s of the 4 s clip, in whole seconds 1 s to 3 s, then the whole 3 s clip
        assertEquals(5.0, FfmpegTestSupport.duration(out[0]), 0.1);
        String sizes = FfmpegTestSupport.probe(out[0], "-select_streams", "v", "-show_entries", "frame=width,height");
        // Each frame prints "160,120,"-like lines; stripping the trailing comma and keeping
        // distinct values must leave only the first clip's size, so large was scaled down to it.
        assertEquals(Arrays.asList("160,120"), Arrays.asList(sizes.replace(",\n", "\n").split("\\s+")).stream().distinct()
                .collect(java.util.stream.Collectors.toList()));
        // Pressing OK on the result opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFourThreeAndASixteenNineClipMergeAtAnEvenWidth() throws Exception {
        MergeVideoActivity merge = open();
        // 16:9 added after the 4:3 first clip.
        add(merge, clip("wide.mp4", 320, 180));
        merge.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(merge);

        File[] out = UserFlow.outputs("Videos", "VidMerge_");
        assertEquals(1, out.length);
        // 120 high at the widest ratio, 320/180, is 213.3 wide: 212, as h264 in 4:2:0 takes even sizes
        assertEquals("212,120", FfmpegTestSupport.probe(out[0], "-select_streams", "v", "-show_entries", "stream=width,height"));
    }

    @Test
    public void aMergeThatFailsShowsTheErrorNotSuccess() throws Exception {
        MergeVideoActivity merge = open();
        add(merge, large);
        large.delete(); // gone from storage before the merge runs
        merge.findViewById(R.id.btnDone).performClick();
        // The failure surfaces only as a toast, so the test polls until one exists instead of
        // pressing OK.
        UserFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(merge.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Videos", "VidMerge_").length);
    }

    @Test
    public void aPickWithoutAFilePathAddsNoClip() throws Exception {
        MergeVideoActivity merge = open();
        // a provider that answers nothing, then a record whose path is empty
        shadowOf(merge.getContentResolver()).setCursor(Uri.parse("content://cloud/video/2"), new BaseCursor() {
            public int getColumnIndex(String column) { return 0; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return null; }
        });
        for (String picked : new String[] {"content://elsewhere/video/1", "content://cloud/video/2"}) {
            merge.findViewById(R.id.btnaddvideo).performClick();
            Intent request = shadowOf(merge).getNextStartedActivityForResult().intent;
            shadowOf(merge).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        }
        // Only the clip the screen opened with remains.
        assertEquals(1, merge.clipList.getClipPaths().size());
        assertFalse(merge.isFinishing());
    }

    @Test
    public void oneClipIsRefusedAtDoneAndASixthAtAdd() throws Exception {
        MergeVideoActivity merge = open();
        // With only the opening clip, Done must refuse with a toast and open no dialog.
        merge.findViewById(R.id.btnDone).performClick();
        assertEquals(merge.getString(R.string.toast_at_least_two_videoselect), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Four adds plus the opening clip fill all five slots.
        for (int i = 0; i < 4; i++) {
            add(merge, i % 2 == 0 ? large : small);
        }
        assertEquals(View.VISIBLE, merge.findViewById(R.id.mvideopath5).getVisibility());
        // Drains the picker launches recorded so far, so the null check below sees only what the
        // sixth tap starts.
        while (shadowOf(merge).getNextStartedActivityForResult() != null) {
            // the screens started so far
        }
        merge.findViewById(R.id.btnaddvideo).performClick();
        assertEquals(merge.getString(R.string.toast_max_5_video_merge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merge).getNextStartedActivityForResult());
        assertEquals(5, merge.clipList.getClipPaths().size());
    }

    @Test
    public void eachSlotKeepsItsOwnTrimWhenAnotherIsShown() throws Exception {
        MergeVideoActivity merge = open();
        trim(merge.findViewById(R.id.timeLine), 30);
        add(merge, large);
        trim(merge.findViewById(R.id.timeLine), 40);
        // Tapping slot 1 shows the first clip again. Its trim must survive the trim made while
        // slot 2 was shown.
        merge.findViewById(R.id.mvideopath1).performClick();
        assertEquals(small.getPath(), merge.videoUri.getPath());

        // start and length in whole seconds: slot 1 from 1.2 s for 2.8 s, slot 2 from 1.2 s for 1.8 s
        assertEquals(Arrays.asList(1, 1), merge.clipList.getStartTimes());
        assertEquals(Arrays.asList(2, 1), merge.clipList.getDurations());
        // Each slot keeps the width of its own registered frame.
        assertEquals(Arrays.asList(160, 320), merge.clipList.getWidths());
    }
}
