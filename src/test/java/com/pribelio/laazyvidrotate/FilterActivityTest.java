/*
 * Checks FilterActivity on a generated 4 s clip. Done followed by OK should write one h264 160x120
 * clip of the full length and open "my creations". A missing input should go down the error path.
 * Each tile should write a 1 s clip cut from the trimmer range in AppUtils. Outputs are found by
 * the VidCrop_ prefix in the Videos folder, and each output is checked with ffprobe.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void doneWritesTheFilteredClip() throws Exception {
        StartingActivity home = UserFlow.home();
        Intent tool = UserFlow.openTool(home, R.id.filter, FfmpegTestSupport.makeClip(tmp.getRoot()));
        // The screen starts from the intent that the home screen's filter icon builds for the
        // clip.
        FilterActivity filter = UserFlow.start(FilterActivity.class, tool);
        filter.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(filter);
        assertEquals(MainActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        File[] outputs = UserFlow.outputs("Videos", "VidCrop_");
        assertEquals(1, outputs.length);
        // No trim is set here, so the output should keep the clip's codec, its 160x120 size and
        // its 4 s length.
        assertEquals("h264,160,120", FfmpegTestSupport.probe(outputs[0], "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,width,height"));
        assertEquals(4.0, FfmpegTestSupport.duration(outputs[0]), 0.1);
    }

    @Test
    public void aFilterThatFfmpegCannotWriteShowsTheError() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        FilterActivity filter = UserFlow.start(FilterActivity.class, UserFlow.openTool(UserFlow.home(), R.id.filter, clip));
        clip.delete(); // gone from storage before the job runs
        // Done is pressed with the clip gone, and the helper checks Videos for the VidCrop_
        // prefix.
        UserFlow.showsTheError(filter, R.id.btnDone, "Videos", "VidCrop_");
    }

    @Test
    public void everyTileWritesItsFilteredClip() throws Exception {
        Intent tool = UserFlow.openTool(UserFlow.home(), R.id.filter, FfmpegTestSupport.makeClip(tmp.getRoot()));
        FilterActivity filter = UserFlow.start(FilterActivity.class, tool);
        // the trimmer's range 1 s - 2 s
        AppUtils.trimStartSec = 1;
        AppUtils.trimEndSec = 2;
        AppUtils.trimLengthSec = 1;
        // filterIds and filterNames are read in step, so each tile's view id at index i is
        // reported by the name at the same index.
        for (int i = 0; i < filter.filterIds.length; i++) {
            filter.findViewById(filter.filterIds[i]).performClick();
            // A tile starts its job with no Done or OK press. The test keeps the dialog showing at
            // the click and waits until a newer dialog replaces it, taken as the job's end.
            final Dialog progress = ShadowDialog.getLatestDialog();
            UserFlow.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
            File[] outputs = UserFlow.outputs("Videos", "VidCrop_");
            assertEquals(filter.filterNames[i], 1, outputs.length);
            assertEquals(filter.filterNames[i], 1.0, FfmpegTestSupport.duration(outputs[0]), 0.1);
            // the next run may fall in the same second, whose name must be free
            outputs[0].delete();
            // Closes the dialog left by this tile before the next tile is clicked.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // The title icon should lead back to the home screen.
        filter.findViewById(R.id.imgicon).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
    }
}
