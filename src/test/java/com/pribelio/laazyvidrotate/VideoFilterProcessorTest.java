/*
 * Runs each static ffmpeg job of VideoFilterProcessor (split, frame grabs, H.264 encode, colour
 * effects, frame-rate probe, concat) on the clip FfmpegTestSupport generates, then inspects the
 * outputs with FfmpegTestSupport.probe and duration. setUp must run first in every test: it
 * installs ffmpeg, makes an empty out folder and builds the clip under the temporary root. Two
 * kinds of static state are shared with the code under test. These are the AppUtils trim fields,
 * which tearDown resets, and VideoFilterProcessor.frameRate, which the frame-rate test clears
 * itself.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ffmpeg jobs as the screens call them, run through the installed stand-in on a generated clip.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterProcessorTest {
    /**
     * A fresh root per test, deleted afterwards, so files written by one test never show up in
     * another test's listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Outputs go into this subfolder while the clip is made from the root, so names() lists only
     * what a job wrote.
     */
    private File dir;
    private File clip;

    @Before
    public void setUp() throws Exception {
        FfmpegTestSupport.installFfmpeg();
        dir = tmp.newFolder("out");
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // These fields are static and outlive the test; a range left set here would carry into
        // every later test in the same JVM.
        AppUtils.trimStartSec = 0;
        AppUtils.trimLengthSec = 0;
    }

    /**
     * Keeps the entries of dir that start with prefix and sorts them, because File.list gives no
     * fixed order and assertArrayEquals compares position by position.
     */
    private String[] names(String prefix) {
        String[] names = dir.list();
        ArrayList<String> matching = new ArrayList<String>();
        for (String name : names) {
            if (name.startsWith(prefix)) {
                matching.add(name);
            }
        }
        String[] sorted = matching.toArray(new String[0]);
        Arrays.sort(sorted);
        return sorted;
    }

    @Test
    public void splitCutsTheClipIntoSegmentsOfTheChosenLength() throws Exception {
        // StartingActivity's split: a 4 s clip in 2 parts gives 2 s segments, numbered by %d
        VideoFilterProcessor.splitIntoSegments(clip.getPath(), 2, dir + "/VidSeries_%d_t.mp4");

        // Numbering by %d starts at 0 here, so two segments come out as _0 and _1.
        assertArrayEquals(new String[]{"VidSeries_0_t.mp4", "VidSeries_1_t.mp4"}, names("VidSeries_"));
        for (String name : names("VidSeries_")) {
            File segment = new File(dir, name);
            // Each segment keeps both streams of the clip, listed video first.
            assertEquals("video\naudio", FfmpegTestSupport.probe(segment, "-show_entries", "stream=codec_type"));
            // 20 video packets is 2 s at the clip's 10 fps, the rate the frame-rate test expects.
            assertEquals("20", FfmpegTestSupport.probe(segment, "-select_streams", "v", "-count_packets",
                    "-show_entries", "stream=nb_read_packets"));
        }
    }

    @Test
    public void extractFramesWritesOneImageEveryInterval() throws Exception {
        // the image series: "1/2" is one frame every 2 seconds
        VideoFilterProcessor.extractFrames(clip.getPath(), "1/2", dir + "/SnapSeries_%d_t.jpg");

        // Image numbering starts at 1, unlike the segments: 4 s at one frame per 2 s gives images
        // 1 and 2.
        assertArrayEquals(new String[]{"SnapSeries_1_t.jpg", "SnapSeries_2_t.jpg"}, names("SnapSeries_"));
        // The stills keep the clip's 160x120 frame size.
        assertEquals("mjpeg,160,120", FfmpegTestSupport.probe(new File(dir, "SnapSeries_1_t.jpg"),
                "-show_entries", "stream=codec_name,width,height"));
    }

    @Test
    public void encodeH264ConvertsToTheContainerOfTheOutputName() throws Exception {
        // the format converter's default choice, .avi
        File avi = new File(dir, "VidFormat_t.avi");
        // No format argument is passed; the container follows from the .avi extension of the
        // output path.
        VideoFilterProcessor.encodeH264(clip.getPath(), avi.getPath());

        assertEquals("avi", FfmpegTestSupport.probe(avi, "-show_entries", "format=format_name"));
        assertEquals("h264", FfmpegTestSupport.probe(avi, "-select_streams", "v", "-show_entries", "stream=codec_name"));
        // Re-encoding leaves the 4 s length unchanged, within 0.2 s.
        assertEquals(4.0, FfmpegTestSupport.duration(avi), 0.2);
    }

    @Test
    public void hueEffectsWriteTheTrimmedRange() throws Exception {
        // filters 0-2 of the filter screen, over the trimmer's range: start 1 s, length 2 s
        AppUtils.trimStartSec = 1;
        AppUtils.trimLengthSec = 2;
        for (int type = 0; type <= 2; type++) {
            File out = new File(dir, "Filter_" + type + ".mp4");
            // The loop variable is the last argument and picks the effect; the four zeros stay the
            // same for every type.
            VideoFilterProcessor.applyColorEffect(clip.getPath(), 0, 0, 0, 0, out.getPath(), type);

            assertEquals("h264\naac", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_name"));
            // Output length equals trimLengthSec: start 1 s plus 2 s ends at 3 s, inside the 4 s
            // clip.
            assertEquals(2.0, FfmpegTestSupport.duration(out), 0.2);
        }
    }

    @Test
    public void frameRateSkipsCoverArtWithoutAnFpsFigure() throws Exception {
        // the reverse job's first step, on a clip that carries a cover picture
        File cover = new File(dir, "cover.png"), covered = new File(dir, "covered.mp4");
        // One 64x64 red frame, to serve as the cover picture.
        FfmpegTestSupport.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:size=64x64",
                "-frames:v", "1", cover.getPath());
        // Both inputs are copied without re-encoding, and the second video stream is marked
        // attached_pic, so the result has two video streams and only the first carries a real
        // frame rate.
        FfmpegTestSupport.run("ffmpeg", "-v", "error", "-i", clip.getPath(), "-i", cover.getPath(), "-map", "0",
                "-map", "1", "-c", "copy", "-disposition:v:1", "attached_pic", covered.getPath());
        // Cleared first, so a rate left by an earlier call cannot make the assertion pass.
        VideoFilterProcessor.frameRate = 0;
        VideoFilterProcessor.detectFrameRate(covered.getPath());

        // 10 fps is the clip's own stream; the cover stream has no fps figure and must be skipped.
        assertEquals(10f, VideoFilterProcessor.frameRate, 0.01f);
    }

    @Test
    public void concatJoinsClipsGivenByAbsolutePath() throws Throwable {
        // the merge screen hands absolute paths of the picked clips
        File joined = new File(dir, "Merged_t.mp4");
        // The same 4 s clip twice gives 4 + 4 = 8 s.
        VideoFilterProcessor.concatVideos(new ArrayList<String>(Arrays.asList(clip.getPath(), clip.getPath())),
                joined.getPath());

        assertEquals(8.0, FfmpegTestSupport.duration(joined), 0.3);
    }
}
