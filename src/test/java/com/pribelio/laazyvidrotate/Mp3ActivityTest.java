/*
 * Tests the single-clip range screen that the mp3, trim, reverse, mute and gif tools open, plus
 * its back button and the frame renumbering used by reverse. Each test opens it through a home
 * icon for a newly generated 4 s clip and checks the position extra home sends. It may drag the
 * range to 1–3 s, presses Done and OK, and then probes the one output in the tool's folder. The
 * static range in AppUtils and the static frame count in VideoFilterProcessor outlive a single
 * job, and two tests set them or depend on that.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.pribelio.trimvideo.view.RangeSeekBarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Mp3ActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File clip;

    /** Home icon → picker → the trimmer screen as StartingActivity starts it. */
    private Mp3Activity open(int icon, int position) throws Exception {
        // Every call makes a new home and a new clip and stores the clip in the field, which
        // firstFrameLike and the error test read afterwards.
        StartingActivity home = UserFlow.home();
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        Intent intent = UserFlow.openTool(home, icon, clip);
        assertEquals(Mp3Activity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing position extra fail the check.
        assertEquals(position, intent.getIntExtra("position", -1));
        return UserFlow.start(Mp3Activity.class, intent);
    }

    /** Drags the trimmer's thumbs from the ends of the 4 s clip to 1 s and 3 s. */
    private static void dragRangeTo1And3(Mp3Activity screen) {
        UserFlow.idle();
        RangeSeekBarView bar = UserFlow.findBar(screen.findViewById(R.id.timeLine));
        float r = 12 * screen.getResources().getDisplayMetrics().density;
        // usable excludes the 12 dp margin at each end. The left thumb goes a quarter in (1 s of 4
        // s) and the right one three quarters in (3 s). Example: a 424 px bar at density 1 gives
        // usable 400, so the thumbs end at 112 and 312.
        float usable = bar.getWidth() - 2 * r;
        UserFlow.drag(bar, r, r + usable / 4);
        UserFlow.drag(bar, r + usable, r + usable * 3 / 4);
    }

    /** Presses Done, waits for the success dialog and presses OK: offline that opens MainActivity. */
    private static File done(Mp3Activity screen, String folder, String prefix) throws Exception {
        screen.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(screen);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Exactly one file with the prefix must exist, so a stale or duplicate output fails.
        File[] made = UserFlow.outputs(folder, prefix);
        assertEquals(1, made.length);
        return made[0];
    }

    private static String probe(File file, String entries) throws Exception {
        // Newlines become spaces, so per-stream values compare as one string such as "h264 aac".
        return FfmpegTestSupport.probe(file, "-show_entries", entries).replace('\n', ' ');
    }

    /** PSNR of the output's first frame against the source frame at the given second. */
    private double firstFrameLike(File out, double second) throws Exception {
        // The graph is passed as the input name. It takes the output's first frame and the source
        // frame at the given second, with timestamps reset so both start at zero. The psnr filter
        // compares them, and a higher value means more alike.
        File graph = new File("movie=" + out + ",trim=end_frame=1[a];movie=" + clip + ",trim=start=" + second
                + ",setpts=PTS-STARTPTS,trim=end_frame=1[b];[a][b]psnr");
        return Double.parseDouble(FfmpegTestSupport.probe(graph, "-f", "lavfi",
                "-show_entries", "frame_tags=lavfi.psnr.psnr_avg"));
    }

    @Test
    public void extractMp3SavesTheRangeAsMp3Audio() throws Exception {
        Mp3Activity screen = open(R.id.mp3, 0);
        dragRangeTo1And3(screen);
        File out = done(screen, "Audios", "Audio_");
        // The name, container and codec are all checked, so a file merely named .mp3 fails.
        assertTrue(out.getName().endsWith(".mp3"));
        assertEquals("mp3", probe(out, "format=format_name"));
        assertEquals("mp3", probe(out, "stream=codec_name"));
        assertEquals(2.0, FfmpegTestSupport.duration(out), 0.15);
    }

    @Test
    public void trimSavesTheChosenLength() throws Exception {
        Mp3Activity screen = open(R.id.trim, 1);
        dragRangeTo1And3(screen);
        File out = done(screen, "Videos", "VidTrim_");
        assertEquals("h264 aac", probe(out, "stream=codec_name"));
        // stream copy: the cut keeps whole packets
        assertEquals(2.0, FfmpegTestSupport.duration(out), 0.25);
    }

    @Test
    public void aTrimThatFfmpegCannotWriteShowsTheError() throws Exception {
        Mp3Activity screen = open(R.id.trim, 1);
        clip.delete(); // gone from storage before the job runs
        UserFlow.showsTheError(screen, R.id.btnDone, "Videos", "VidTrim_");
    }

    @Test
    public void reverseStartsWithTheRangesLastFrame() throws Exception {
        Mp3Activity screen = open(R.id.reverse, 5);
        dragRangeTo1And3(screen);
        File out = done(screen, "Videos", "VidReverse_");
        // 20 frames is the 2 s range at 10 fps.
        assertEquals("20", FfmpegTestSupport.probe(out, "-count_frames", "-show_entries", "stream=nb_read_frames"));
        // At 10 fps the range's last frame sits at 2.9 s. The first output frame must match it
        // well and match it better than the frame before.
        double last = firstFrameLike(out, 2.9);
        assertTrue("psnr " + last, last > 30);
        assertTrue(last > firstFrameLike(out, 2.8));
    }

    @Test
    public void reverseTakesNoFramesLeftByAnEarlierReverse() throws Exception {
        done(open(R.id.reverse, 5), "Videos", "VidReverse_").delete(); // 40 frames
        // then a clip whose picture (3 s, 30 frames) ends a second before its sound
        File shorter = new File(tmp.getRoot(), "shorter.mp4");
        FfmpegTestSupport.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "libx264", "-c:a", "aac", shorter.getPath());
        Intent intent = UserFlow.openTool(UserFlow.home(), R.id.reverse, shorter);
        File out = done(UserFlow.start(Mp3Activity.class, intent), "Videos", "VidReverse_");
        // Only the 3 s picture counts, so the 40 frames of the earlier run and the extra second of
        // sound add nothing.
        assertEquals("30", FfmpegTestSupport.probe(out, "-count_frames", "-show_entries", "stream=nb_read_frames"));
    }

    @Test
    public void muteWithTheRangeUntouchedSavesTheWholeClipWithoutAudio() throws Exception {
        // as a job before left the shared range
        AppUtils.trimStartSec = 1;
        AppUtils.trimEndSec = 3;
        AppUtils.trimLengthSec = 2;
        Mp3Activity screen = open(R.id.mute, 9);
        File out = done(screen, "Videos", "VidMute_");
        // A single video stream, so the audio is gone.
        assertEquals("h264,video", probe(out, "stream=codec_name,codec_type"));
        // The full 4 s proves the stale 1–3 s range was ignored because this screen's range was
        // not moved.
        assertEquals(4.0, FfmpegTestSupport.duration(out), 0.15);
    }

    @Test
    public void gifSavesTheRangeAndClearsTheTempFolder() throws Exception {
        Mp3Activity screen = open(R.id.gif, 17);
        dragRangeTo1And3(screen);
        File out = done(screen, "Images", "GIF_");
        // The temp folder is removed after the job finishes, so the test polls for that rather
        // than checking once.
        UserFlow.waitFor(() -> !new File(AppUtils.storageRoot + "/VidEditor/temp").exists());
        assertEquals("gif,320,240", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_name,width,height"));
        assertEquals(2.0, FfmpegTestSupport.duration(out), 0.15);
    }

    @Test
    public void backOpensTheEditorWithNoResult() throws Exception {
        Mp3Activity screen = open(R.id.trim, 1);
        // imgicon acts as the back button.
        screen.findViewById(R.id.imgicon).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("videofilename"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reverseRenumbersFramesLastFirst() throws Exception {
        // Paths given to renameFiles are relative to the external storage root.
        File root = Environment.getExternalStorageDirectory();
        new File(root, "rev/a").mkdirs();
        new File(root, "rev/b").mkdirs();
        for (int i = 1; i <= 3; i++) {
            try (FileOutputStream frame = new FileOutputStream(new File(root, "rev/a/image_" + i + ".jpg"))) {
                // Each frame file holds one byte equal to its number, so its content shows which
                // source it came from.
                frame.write(i);
            }
        }
        VideoFilterProcessor.frameCount = 3;
        VideoFilterProcessor.renameFiles("/rev/a/image_%d.jpg", "/rev/b/image_%d.jpg");
        for (int i = 1; i <= 3; i++) {
            // With frameCount 3, source i lands at 4 − i. Example: a/image_1, holding byte 1,
            // becomes b/image_3.
            assertEquals(4 - i, Files.readAllBytes(new File(root, "rev/b/image_" + i + ".jpg").toPath())[0]);
        }
        assertFalse(new File(root, "rev/a/image_1.jpg").exists());
    }
}
