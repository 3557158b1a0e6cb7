/*
 * Runs FastMotionActivity's fast, slow, resize and rotate tools end to end under Robolectric on a
 * generated 4 s, 160x120 clip, and checks the one output with ffprobe for its duration or frame
 * size. Each job test opens the screen from a home-screen icon, picks a spinner option, presses
 * Done and then OK in the result dialog. optionsMapToFilters does not encode anything: it calls
 * each task's onPreExecute and reads the filter string that the spinner choice and the AppUtils
 * trim fields produce. The AppUtils trim fields are static, so each test that needs them sets them
 * after opening the screen and before starting a job.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FastMotionActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Made on the first call to open and kept for the rest of the test; screen reads it without
     * making one, so open must run first in any test that uses screen.
     */
    private File clip;

    /**
     * Opens the tool the way a user does: the home screen first, then the tool's icon with the
     * clip. The Add icon is used only after ivStart has been clicked on the home screen; every
     * other icon goes straight to openTool.
     */
    private FastMotionActivity open(int icon) throws Exception {
        StartingActivity home = UserFlow.home();
        // Reuses the clip if one is already set, so every screen opened in one test works on the
        // same file.
        clip = clip != null ? clip : FfmpegTestSupport.makeClip(tmp.getRoot());
        if (icon == R.id.ivAdd) {
            home.findViewById(R.id.ivStart).performClick();
        }
        Intent tool = UserFlow.openTool(home, icon, clip);
        return UserFlow.start(FastMotionActivity.class, tool);
    }

    /** The screen as StartingActivity.startFastMotionActivity opens it for the tool. */
    private FastMotionActivity screen(int mode) throws Exception {
        // Starts the screen directly with the intent extras that the tool would pass: the clip
        // path as "videofilename" and the tool number as "position". The clip is registered in the
        // media store before the screen starts.
        UserFlow.registerMedia(clip);
        return UserFlow.start(FastMotionActivity.class, new Intent().putExtra("videofilename", clip.getPath())
                .putExtra("position", mode));
    }

    /**
     * Idling after setSelection lets the spinner's selection callback run before the caller reads
     * the screen's state or presses a button.
     */
    private static void choose(FastMotionActivity screen, int option) {
        ((Spinner) screen.findViewById(R.id.spinnerfast)).setSelection(option);
        UserFlow.idle();
    }

    /** Picks the option, presses Done and OK; the job's one output, after which "my creations" opens. */
    private static File run(FastMotionActivity screen, int option, String prefix) throws Exception {
        // Asserts that "my creations" (MainActivity) is the next screen started and that exactly
        // one file with the prefix is in Videos; a leftover or duplicate output fails the count.
        choose(screen, option);
        screen.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(screen);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        File[] outputs = UserFlow.outputs("Videos", prefix);
        assertEquals(1, outputs.length);
        return outputs[0];
    }

    @Test
    public void fastTwiceHalvesTheClip() throws Exception {
        // Option 1 is "2x", so the 4 s clip should come out at 4 / 2 = 2 s, within 0.25 s.
        File out = run(open(R.id.fast), 1, "VidFast_");
        assertEquals(2.0, FfmpegTestSupport.duration(out), 0.25);
    }

    @Test
    public void aJobThatFfmpegCannotWriteShowsTheError() throws Exception {
        FastMotionActivity screen = open(R.id.fast);
        clip.delete(); // gone from storage before the job runs
        choose(screen, 1);
        // The helper is given the Done button, the Videos folder and the VidFast_ prefix for the
        // job that runs without its input.
        UserFlow.showsTheError(screen, R.id.btnDone, "Videos", "VidFast_");
    }

    @Test
    public void slowStretchesTheChosenRangeByItsFactor() throws Exception {
        FastMotionActivity screen = open(R.id.slow);
        // the trimmer's range 1 s - 3 s; option 0 is "1/2x"
        AppUtils.trimStartSec = 1;
        AppUtils.trimEndSec = 3;
        AppUtils.trimLengthSec = 2;
        File out = run(screen, 0, "VidSlow_");
        assertEquals(4.0, FfmpegTestSupport.duration(out), 0.25);
    }

    @Test
    public void resizeFitsTheDisplay() throws Exception {
        FastMotionActivity screen = open(R.id.resize);
        // Option 8 is the last size, the display's own, so the output's width and height should
        // match the screen's fields.
        File out = run(screen, 8, "VidResize_");
        assertEquals(screen.screenWidth + "," + screen.screenHeight,
                FfmpegTestSupport.probe(out, "-select_streams", "v:0", "-show_entries", "stream=width,height"));
    }

    @Test
    public void rotateNinetySwapsWidthAndHeight() throws Exception {
        // Option 0 is a single transpose=1, so the 160x120 clip turns into 120x160.
        File out = run(open(R.id.rotate), 0, "VidRotate_");
        assertEquals("120,160", FfmpegTestSupport.probe(out, "-select_streams", "v:0", "-show_entries", "stream=width,height"));
    }

    @Test
    public void optionsMapToFilters() throws Exception {
        // Add (20) opens the rotate screen
        FastMotionActivity rotate = open(R.id.ivAdd);
        // Opening the tool through the Add icon should give mode 15, the rotate mode used for the
        // loops below.
        assertEquals(15, rotate.mode);
        FastMotionActivity fast = screen(3);
        // A 4 s range covers the whole clip; it is set before any task builds its filter.
        AppUtils.trimLengthSec = 4;
        String[] speeds = {"1.5x", "2x", "3x", "4x", "5x", "6x"};
        for (int i = 0; i < speeds.length; i++) {
            choose(fast, i);
            fast.new FastForwardTask().onPreExecute();
            // The filter has the form "setpts=F*PTS". Stripping the rest leaves F, and F times the
            // speed should be 1; for example, "2x" gives setpts=0.5*PTS.
            float factor = Float.parseFloat(fast.speedFilter.replaceAll("setpts=|\\*PTS", ""));
            assertEquals(speeds[i], 1, factor * Float.parseFloat(speeds[i].replace("x", "")), 0.002);
        }

        FastMotionActivity slow = screen(4);
        AppUtils.trimLengthSec = 4;
        for (int i = 0; i < 5; i++) {
            choose(slow, i);
            slow.new SlowMotionTask().onPreExecute();
            float factor = Float.parseFloat(slow.speedFilter.replaceAll("setpts=|\\*PTS", ""));
            // "1/2x".."1/6x"; the output is cut at slowMotionLengthSec, so it must be the whole range stretched
            assertEquals(i + 2, factor, 0.001);
            assertEquals(factor * 4, AppUtils.slowMotionLengthSec, 0.001);
        }

        FastMotionActivity resize = screen(14);
        // The position in the list is also the spinner position, and the last entry is built from
        // this screen's own display size.
        String[] sizes = {"240x120", "480x320", "840x420", "1080x720", "120x240", "320x480", "420x840", "720x1080",
                resize.screenWidth + "x" + resize.screenHeight};
        for (int i = 0; i < sizes.length; i++) {
            choose(resize, i);
            resize.new ResizeTask().onPreExecute();
            // Each "WxH" entry turns into the ffmpeg filter "scale=W:H".
            assertEquals("scale=" + sizes[i].replace('x', ':'), resize.resizeFilter);
        }

        // transpose=1 turns clockwise, 2 counter-clockwise, 0 then 1 mirrors
        String[] turns = {"transpose=1", "transpose=1,transpose=1", "transpose=2", "transpose=0,transpose=1"};
        for (int i = 0; i < turns.length; i++) {
            choose(rotate, i);
            rotate.new RotateTask().onPreExecute();
            // Each spinner position i should produce the transpose chain at the same index.
            assertEquals(turns[i], rotate.rotateFilter);
        }

        // The title icon should take the user back to the home screen.
        rotate.findViewById(R.id.imgicon).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(rotate).getNextStartedActivity().getComponent().getClassName());
    }
}
