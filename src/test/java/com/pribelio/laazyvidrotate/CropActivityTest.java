/*
 * Robolectric tests for CropActivity, reached from the home screen's crop tool or started directly
 * with a clip path and a position extra. The crop window's position is read from the static Edge
 * coordinates, which hold its sides in preview pixels. The tests cover several cases: the written
 * video matches the window scaled from the preview to the 160x120 clip, each ratio button gives
 * its aspect ratio inside the preview, the free button restores the first window, and clips that
 * cannot be opened or written lead home or to an error.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Edge coordinates are static and describe the window currently shown, so the value reflects
     * the last layout or button press.
     */
    private static float windowWidth() {
        return Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate();
    }

    private static float windowHeight() {
        return Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
    }

    @Test
    public void cropsTheChosenWindowScaledToTheVideo() throws Exception {
        StartingActivity home = UserFlow.home();
        Intent tool = UserFlow.openTool(home, R.id.crop, FfmpegTestSupport.makeClip(tmp.getRoot()));
        CropActivity crop = UserFlow.start(CropActivity.class, tool);
        // Fixes the window to the landscape ratio before its size is measured, so the expected
        // size matches what Done crops.
        crop.findViewById(R.id.land).performClick();
        // the 160x120 clip is fitted into the preview, so both sides scale alike
        float scale = 160 / K4LVideoTrimmer.previewWidth;
        // Preview sizes are scaled to video pixels. For example, a preview 80 wide gives a scale
        // of 2, so a 40x30 window should become an 80x60 video.
        float width = windowWidth() * scale;
        float height = windowHeight() * scale;

        crop.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(crop);
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        File[] outputs = UserFlow.outputs("Videos", "VidCrop_");
        assertEquals(1, outputs.length);
        String[] size = FfmpegTestSupport.probe(outputs[0], "-select_streams", "v:0", "-show_entries",
                "stream=width,height").split(",");
        // A tolerance of 1 pixel allows for rounding of the scaled width and height.
        assertEquals(width, Float.parseFloat(size[0]), 1);
        assertEquals(height, Float.parseFloat(size[1]), 1);
    }

    @Test
    public void aClipThatCannotBeOpenedGoesBackHome() throws Exception {
        UserFlow.home();
        // A clip that cannot be opened makes the crop screen finish and return to
        // StartingActivity.
        CropActivity crop = UserFlow.start(CropActivity.class, UserFlow.unreadable(FfmpegTestSupport.makeClip(tmp.getRoot())));
        assertTrue(crop.isFinishing());
        assertEquals(StartingActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCropThatFfmpegCannotWriteShowsTheError() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        Intent tool = UserFlow.openTool(UserFlow.home(), R.id.crop, clip);
        clip.delete(); // gone from storage once picked
        // Starts the crop screen from the tool intent after its clip is gone, then has UserFlow
        // press Done and check the error against the Videos folder and the "VidCrop_" prefix.
        UserFlow.showsTheError(UserFlow.start(CropActivity.class, tool), R.id.btnDone, "Videos", "VidCrop_");
    }

    @Test
    public void ratioButtonsFixOrFreeTheWindow() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        UserFlow.registerMedia(clip);
        // Started directly, as the editor does for its crop icon, which passes position 1.
        CropActivity crop = UserFlow.start(CropActivity.class, new Intent().putExtra("videofilename", clip.getPath())
                .putExtra("position", 1));
        // The window's size before any ratio button is pressed, which the free button must restore
        // later.
        float freeWidth = windowWidth();
        float freeHeight = windowHeight();
        int[] buttons = {R.id.prot, R.id.land, R.id.square, R.id.three, R.id.five, R.id.seven, R.id.sixteen};
        // Expected width-to-height ratios in the same order as the buttons. For example, prot is
        // 8:16, or 0.5, and land is 16:8, or 2.
        float[] ratios = {8 / 16f, 16 / 8f, 1, 3 / 2f, 5 / 4f, 7 / 5f, 16 / 9f};
        for (int i = 0; i < buttons.length; i++) {
            crop.findViewById(buttons[i]).performClick();
            assertEquals(ratios[i], windowWidth() / windowHeight(), 0.01);
            // Whatever the ratio, the window must stay within the preview's bounds.
            assertTrue(Edge.LEFT.getCoordinate() >= 0 && Edge.TOP.getCoordinate() >= 0
                    && Edge.RIGHT.getCoordinate() <= K4LVideoTrimmer.previewWidth
                    && Edge.BOTTOM.getCoordinate() <= K4LVideoTrimmer.previewHeight);
        }
        crop.findViewById(R.id.free).performClick();
        assertEquals(freeWidth, windowWidth(), 0.01);
        assertEquals(freeHeight, windowHeight(), 0.01);

        // The home icon leaves the crop screen for StartingActivity.
        crop.findViewById(R.id.imgicon).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
