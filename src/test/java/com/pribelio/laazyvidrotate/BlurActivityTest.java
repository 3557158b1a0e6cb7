/*
 * Robolectric tests that drive BlurActivity as a user would: each test makes a short clip with
 * FfmpegTestSupport, opens the blur tool on it from the home screen through UserFlow, presses a
 * blur option and confirms the result. The job runs the real ffmpeg, so the checks read the file
 * written to the Videos folder under the "VidCrop_" prefix with ffprobe or by decoding a frame.
 * The clip is 160x120 and lasts about 4 s, and the expected sizes and pixel positions below are
 * worked from that. The area blur test also goes through CropActivity and reads the rectangle it
 * leaves in the static BlurParams fields.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Picks the blur tool on the home screen with the given clip, then starts BlurActivity with
     * the intent that the pick produced.
     */
    private static BlurActivity open(File clip) throws Exception {
        return UserFlow.start(BlurActivity.class, UserFlow.openTool(UserFlow.home(), R.id.blur, clip));
    }

    private static File output() {
        // Exactly one output is expected, so a test that writes a second result must delete the
        // first before calling this again.
        File[] out = UserFlow.outputs("Videos", "VidCrop_");
        assertEquals(1, out.length);
        return out[0];
    }

    private static String size(File clip) throws Exception {
        // Returns the first video stream's size as "width,height", the form the assertions compare
        // against.
        return FfmpegTestSupport.probe(clip, "-select_streams", "v:0", "-show_entries", "stream=width,height");
    }

    /** The first frame's grey levels. */
    private static byte[] frame(File clip) throws Exception {
        // With the gray pixel format ffmpeg writes one byte per pixel, row after row, to standard
        // output, so a 160x120 frame gives 19200 bytes. The stream is read to its end before
        // waitFor, so a full pipe cannot stall the process.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", clip.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] grey = p.getInputStream().readAllBytes();
        p.waitFor();
        return grey;
    }

    @Test
    public void aClipThatCannotBeOpenedGoesBackHome() throws Exception {
        UserFlow.home();
        // BlurActivity gets an intent naming a clip it cannot open. It must finish and send the
        // user back to StartingActivity.
        BlurActivity blur = UserFlow.start(BlurActivity.class, UserFlow.unreadable(FfmpegTestSupport.makeClip(tmp.getRoot())));
        assertTrue(blur.isFinishing());
        assertEquals(StartingActivity.class.getName(), shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boxBlurWritesTheClipAndOpensMyCreations() throws Exception {
        BlurActivity blur = open(FfmpegTestSupport.makeClip(tmp.getRoot()));
        blur.findViewById(R.id.boxBlur).performClick();
        UserFlow.pressResultOk(blur);
        assertEquals(MainActivity.class.getName(), shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
        // Box blur keeps the 160x120 size, and the duration stays within 0.2 s of the 4 s source.
        assertEquals("160,120", size(output()));
        assertEquals(4.0, FfmpegTestSupport.duration(output()), 0.2);
    }

    @Test
    public void aBlurThatFfmpegCannotWriteShowsTheError() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        BlurActivity blur = open(clip);
        clip.delete(); // gone from storage before the job runs
        // Presses boxBlur on the screen whose clip has been deleted and lets UserFlow check the
        // error against the Videos folder and the "VidCrop_" prefix.
        UserFlow.showsTheError(blur, R.id.boxBlur, "Videos", "VidCrop_");
    }

    @Test
    public void backgroundBlurTurnsALandscapeClipUprightAndAPortraitClipWide() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        BlurActivity blur = open(clip);
        // For a landscape clip only the horizontal background option is offered.
        assertEquals(View.GONE, blur.findViewById(R.id.verBlur).getVisibility());
        blur.findViewById(R.id.horBlur).performClick();
        UserFlow.pressResultOk(blur);
        // The landscape source comes out taller than it is wide: 160 wide and 212 high.
        assertEquals("160,212", size(output()));
        // Removed so that output() again finds a single file for the portrait run.
        output().delete();

        File portrait = new File(tmp.getRoot(), "portrait.mp4");
        // Copies the streams without re-encoding and tags the video stream with rotate=90, so the
        // same pixels are shown as a portrait clip.
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", clip.getPath(), "-c", "copy",
                "-metadata:s:v", "rotate=90", portrait.getPath()).start().waitFor();
        blur = open(portrait);
        // For a portrait clip only the vertical option is offered, and it widens the clip to
        // 284x160.
        assertEquals(View.GONE, blur.findViewById(R.id.horBlur).getVisibility());
        blur.findViewById(R.id.verBlur).performClick();
        UserFlow.pressResultOk(blur);
        assertEquals("284,160", size(output()));
    }

    @Test
    public void areaBlurBlursOnlyTheChosenRectangle() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        BlurActivity blur = open(clip);
        // Area blur does not run at once. It opens the crop screen with position 2 so the user can
        // pick the rectangle.
        blur.findViewById(R.id.xpecBlur).performClick();
        Intent next = shadowOf(blur).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("position", 0));
        CropActivity crop = UserFlow.start(CropActivity.class, next);
        // Lets layout run so the crop view has a real width and height before touches are computed
        // from them.
        UserFlow.idle();
        View window = crop.findViewById(R.id.CropImage);
        // The touch starts at 10% of the view's size, where the test expects the window's top left
        // corner. Moving to five times that value lands at 50%.
        float x = window.getWidth() * 0.1f, y = window.getHeight() * 0.1f;
        // the user drags the crop window's top left corner
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x * 5, y * 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x * 5, y * 5, 0));
        crop.findViewById(R.id.btnDone).performClick();
        // the window's top left corner went from 10% to half way: in the 160x120 video, x 80 and y 60
        assertEquals(80, BlurParams.left, 2);
        assertEquals(60, BlurParams.top, 2);
        UserFlow.pressResultOk(crop);
        byte[] before = frame(clip), after = frame(output());
        // Index 0 gathers pixels outside the rectangle and index 1 those inside, as the in flag
        // picks.
        long[] diff = new long[2], count = new long[2];
        for (int i = 0; i < before.length; i++) {
            // The clip is 160 pixels wide, so byte i lies at column i % 160 and row i / 160. For
            // example, byte 9680 is at x 80, y 60.
            int px = i % 160, py = i / 160;
            int in = px >= BlurParams.left && px < BlurParams.left + BlurParams.width
                    && py >= BlurParams.top && py < BlurParams.top + BlurParams.height ? 1 : 0;
            diff[in] += Math.abs((before[i] & 255) - (after[i] & 255));
            count[in]++;
        }
        // The mean grey change, in integer division, must exceed 10 levels inside the rectangle
        // and stay below 2 outside it. This shows the blur stays within the chosen area.
        assertTrue(diff[1] / count[1] > 10);
        assertTrue(diff[0] / count[0] < 2);
    }
}
