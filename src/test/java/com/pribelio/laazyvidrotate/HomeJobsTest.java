/*
 * Each test makes a fresh 4 s clip and a home screen in setUp, opens a tool with pick and works
 * with the dialog it shows. It sets a spinner or text field, presses the dialog's button and then
 * OK, and checks the files in Videos or Images with ffprobe and which screen opens next. The
 * failure tests delete the clip, or put a folder where the ffmpeg binary goes. They then expect
 * the generic error toast, no dialog left showing and no output in either folder. The refusal test
 * expects a toast, the dialog still showing and nothing written.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The jobs that run on the home screen itself: convert, image series, split and compress. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File clip;
    private StartingActivity home;

    @Before
    public void setUp() throws Exception {
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        home = UserFlow.home();
    }

    /**
     * Returns the most recent dialog; callers treat it as the one the tool just opened.
     */
    private Dialog pick(int icon) throws Exception {
        UserFlow.openTool(home, icon, clip);
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        UserFlow.idle();
    }

    @Test
    public void convertWritesTheChosenContainer() throws Exception {
        Dialog dialog = pick(R.id.convert);
        // Position 2 gives a Matroska file, checked below by the .mkv name and the probed format
        // name.
        choose(dialog, R.id.spinnerFormat, 2);
        dialog.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(home);
        File[] out = UserFlow.outputs("Videos", "VidFormat_");
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mkv"));
        assertTrue(FfmpegTestSupport.probe(out[0], "-show_entries", "format=format_name").contains("matroska"));
        assertEquals(4.0, FfmpegTestSupport.duration(out[0]), 0.3);
        // Unlike compress, convert should return to the home screen rather than open "my
        // creations".
        assertOpens(StartingActivity.class);
    }

    @Test
    public void imageSeriesWritesOneFrameEveryNSeconds() throws Exception {
        Dialog dialog = pick(R.id.images);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("2");
        // Every 2 s over the 4 s clip gives 4 / 2 = 2 frames, numbered 1 and 2 in their names.
        dialog.findViewById(R.id.button1).performClick();
        UserFlow.pressResultOk(home);
        File[] frames = UserFlow.outputs("Images", "SnapSeries_");
        assertEquals(2, frames.length);
        for (File frame : frames) {
            assertTrue(frame.getName().matches("SnapSeries_[12]_.*\\.jpg"));
            assertEquals("160,120", FfmpegTestSupport.probe(frame, "-show_entries", "stream=width,height"));
        }
        // Opening the home screen twice more should still leave exactly the two saved paths, so a
        // later visit must not add them again.
        UserFlow.home();
        UserFlow.home();
        assertEquals(2, AppUtils.savedImagePaths.size());
    }

    @Test
    public void splitShowsTheLengthAndWritesTheChosenParts() throws Exception {
        Dialog dialog = pick(R.id.split);
        // The dialog's length label should end in the clip's 4 seconds.
        assertTrue(((TextView) dialog.findViewById(R.id.txtTimetotal)).getText().toString().endsWith("4"));
        // Position 2 gives 4 parts of the 4 s clip, so each part lasts about 1 s and has an index
        // from 0 to 3 in its name.
        choose(dialog, R.id.spinnersplit, 2);
        dialog.findViewById(R.id.btnokk2).performClick();
        UserFlow.pressResultOk(home);
        File[] parts = UserFlow.outputs("Videos", "VidSeries_");
        assertEquals(4, parts.length);
        for (File part : parts) {
            assertTrue(part.getName().matches("VidSeries_[0-3]_.*\\.mp4"));
            assertEquals(1.0, FfmpegTestSupport.duration(part), 0.3);
        }
    }

    @Test
    public void compressWritesMp4AndOpensMyCreations() throws Exception {
        // No button is pressed after pick: the test goes straight to OK, expecting the compress
        // job to have started when the tool opened.
        pick(R.id.compress);
        UserFlow.pressResultOk(home);
        File[] out = UserFlow.outputs("Videos", "VidCompressed_");
        assertEquals(1, out.length);
        assertEquals("h264", FfmpegTestSupport.probe(out[0], "-select_streams", "v", "-show_entries", "stream=codec_name"));
        assertEquals(4.0, FfmpegTestSupport.duration(out[0]), 0.3);
        assertOpens(MainActivity.class);
    }

    @Test
    public void compressThatCannotStartFfmpegSaysSoAndStaysHome() throws Exception {
        File ffmpeg = new File(FfmpegTestSupport.FFMPEG);
        // The finally block deletes the folder and reinstalls the binary, so later tests in the
        // run can start ffmpeg again.
        try {
            // a broken install: a folder stands where the binary belongs, so it cannot be started
            ffmpeg.delete();
            ffmpeg.mkdir();
            pick(R.id.compress);
            // Waits until the shared progress dialog closes, which marks the failed job's end.
            UserFlow.waitFor(() -> !AppUtils.progressDialog.isShowing());
            assertEquals(home.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // After a failure, no screen should have been started.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            ffmpeg.delete();
            FfmpegTestSupport.installFfmpeg();
        }
    }

    @Test
    public void jobsWhoseFfmpegWritesNothingSaySoAndShowNoSuccess() throws Exception {
        // icons and buttons are paired by index: each tool's dialog is paired with the button that
        // starts its job.
        int[] icons = {R.id.convert, R.id.images, R.id.split};
        int[] buttons = {R.id.btnDone, R.id.button1, R.id.btnokk2};
        for (int i = 0; i < icons.length; i++) {
            Dialog dialog = pick(icons[i]);
            clip.delete(); // gone from storage before the job runs
            // Each dialog gets the same input its success test uses, so the missing clip is the
            // only reason the job can fail.
            if (i == 0) choose(dialog, R.id.spinnerFormat, 2);
            if (i == 1) ((EditText) dialog.findViewById(R.id.editText1)).setText("2");
            if (i == 2) choose(dialog, R.id.spinnersplit, 2);
            // Cleared so the toast read below can only come from this job.
            ShadowToast.reset();
            dialog.findViewById(buttons[i]).performClick();
            UserFlow.waitFor(() -> !AppUtils.progressDialog.isShowing());
            assertEquals(home.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A new clip replaces the deleted one, and the next round picks it up through the clip
            // field.
            clip = FfmpegTestSupport.makeClip(tmp.getRoot()); // back for the next job
        }
        // None of the three failed jobs may leave a file in either folder.
        assertEquals(0, UserFlow.outputs("Videos", "").length + UserFlow.outputs("Images", "").length);
    }

    @Test
    public void dialogsRefuseTheSameFormatAnEmptyCountMoreImagesThanSecondsAndPartsUnderASecond() throws Exception {
        Dialog dialog = pick(R.id.convert);
        // Position 1 is the format the dialog refuses with error_dia_format.
        choose(dialog, R.id.spinnerFormat, 1);
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(home.getString(R.string.error_dia_format), ShadowToast.getTextOfLatestToast());
        dialog = pick(R.id.images);
        EditText count = (EditText) dialog.findViewById(R.id.editText1);
        // entries and toasts are paired by index: an empty count asks for a value, and 5 images is
        // more than the 4 seconds the clip has.
        String[] entries = {"", "5"};
        int[] toasts = {R.string.toast_enter_value, R.string.toast_invalid};
        for (int i = 0; i < entries.length; i++) {
            count.setText(entries[i]);
            dialog.findViewById(R.id.button1).performClick();
            assertEquals(home.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // 5 parts of the 4 s clip would last 0 s each
        dialog = pick(R.id.split);
        choose(dialog, R.id.spinnersplit, 3);
        dialog.findViewById(R.id.btnokk2).performClick();
        // The refused split leaves its dialog open.
        assertTrue(dialog.isShowing());
        // Lets anything posted by the click run before the folders are checked for output.
        UserFlow.idle();
        assertEquals(0, UserFlow.outputs("Videos", "").length + UserFlow.outputs("Images", "").length);
    }

    /**
     * Reads the next started screen from the home screen and compares its class name.
     */
    private void assertOpens(Class<?> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
