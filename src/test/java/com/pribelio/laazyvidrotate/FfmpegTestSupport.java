package com.pribelio.laazyvidrotate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: puts the ffmpeg stand-in where the app runs it, makes a clip with the host ffmpeg
 * and reads outputs back with ffprobe.
 */
final class FfmpegTestSupport {
    static final String FFMPEG = "/data/data/com.pribelio.laazyvidrotate/ffmpeg";

    private FfmpegTestSupport() {
    }

    /** The app's install step (StartingActivity.installFfmpeg), with the asset read from stubs/. */
    static void installFfmpeg() throws Exception {
        // Copies only when nothing is at the path. A folder there is kept as it is, so callers
        // delete it first.
        if (!new File(FFMPEG).exists()) {
            new FileCopier(new FileInputStream("stubs/ffmpeg"), FFMPEG).copyToFile();
        }
        // Runs on every install, so a copy left from an earlier test is also executable.
        run("/system/bin/chmod", "755", FFMPEG);
    }

    /** A 4 s 160x120 clip at 10 fps with a keyframe every second, and a sine audio track. */
    static File makeClip(File dir) throws Exception {
        File clip = new File(dir, "clip.mp4");
        // At 10 fps, -g 10 puts a keyframe at every whole second. -shortest keeps both tracks at 4
        // s.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-shortest", "-c:v", "libx264", "-g", "10",
                "-c:a", "aac", clip.getPath());
        return clip;
    }

    /** An mp3 of a sine tone lasting the given seconds. */
    static File makeMp3(File dir, String name, int seconds) throws Exception {
        File mp3 = new File(dir, name);
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "libmp3lame", mp3.getPath());
        return mp3;
    }

    /** A wav (16-bit PCM) of a sine tone lasting the given seconds: audio that no stream copy puts in an mp3. */
    static File makeWav(File dir, String name, int seconds) throws Exception {
        File wav = new File(dir, name);
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, wav.getPath());
        return wav;
    }

    /** ffprobe's answer for the given options, one value a line. */
    static String probe(File file, String... options) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(options));
        // csv=p=0 drops the section name, so width and height read as "160,120".
        command.addAll(Arrays.asList("-of", "csv=p=0", file.getPath()));
        return run(command.toArray(new String[0])).trim();
    }

    static double duration(File file) throws Exception {
        // An empty or non-numeric answer from ffprobe throws NumberFormatException, which fails
        // the test.
        return Double.parseDouble(probe(file, "-show_entries", "format=duration"));
    }

    /** Runs the command and returns its output; a non-zero exit fails the test. */
    static String run(String... command) throws Exception {
        // stderr is merged into stdout, so one stream holds the error text for the failure
        // message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin gives a program that reads it end of input, so it does not wait for keys.
        process.getOutputStream().close();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The output is drained before waitFor, so a full pipe cannot stall the process.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        if (process.waitFor() != 0) {
            throw new AssertionError(Arrays.toString(command) + " failed: " + out);
        }
        return out.toString("UTF-8");
    }
}
