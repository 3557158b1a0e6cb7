/*
 * Drives a bundled ffmpeg executable to trim, crop, filter, blur, recolor, split, join and
 * re-encode video, and to convert between video, audio, frame images and palette-mapped output
 * such as GIFs. Most methods read their time window from AppUtils.trimStartSec and
 * AppUtils.trimLengthSec, so those must hold the wanted values before a call. Some steps share
 * state and need an order: detectFrameRate fills frameRate for transcodeAtFrameRate, which fills
 * frameCount for renameFiles. generatePalette must run before applyPalette. concatVideos writes
 * its list through writeConcatList and expects inputs made alike, as scaleVideo makes them.
 */
package com.pribelio.laazyvidrotate;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Each public method runs the bundled ffmpeg binary at a fixed app-private path as a child process
 * and blocks the calling thread until ffmpeg closes its output. Only concatVideos checks the exit
 * code (it throws on failure); for the others success is judged only by the output files.
 */
public class VideoFilterProcessor {
    
    // Frame rate detected by detectFrameRate, used by transcodeAtFrameRate
    public static float frameRate;
    // Frame count reported by ffmpeg in transcodeAtFrameRate, used by renameFiles
    public static int frameCount;
    
    /**
     * The value of AppUtils.trimStartSec becomes the start offset (-ss) and AppUtils.trimLengthSec
     * becomes the duration (-t). Both come before -i, so they seek and limit the input. Audio is
     * encoded with the output container's default codec, so a .mp3 name gives MP3 audio.
     */
    public static void extractAudio(String inputVideo, String outputAudio) {
    
        try {
            // The arguments go straight to the process with no shell, so paths with spaces need no
            // quoting. The "" + concatenation turns the AppUtils trim values into text that ffmpeg
            // parses as seconds. -y lets ffmpeg replace an existing outputAudio without asking.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-y", "-vn",
                    "-strict", "experimental", outputAudio);

            // ffmpeg writes its stream info and progress to stderr, so merging stderr into stdout
            // lets one reader drain both. The loop below keeps reading until ffmpeg closes the
            // stream, so a full pipe does not stall the process.
            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            // readLine returns null only once ffmpeg closes its output, normally when it exits, so
            // this loop is what makes the method block; the exit code itself is not read here.
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            // An IOException, for example when the binary cannot be started, is only logged. The
            // caller gets no signal and has to check for outputAudio itself.
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }

    }
    
    public static void cutClip(String inputVideo, String outputVideo) {
        try {
            // -c copy copies the streams without re-encoding, so the cut is fast, but with stream
            // copy ffmpeg starts on a keyframe near trimStartSec rather than exactly at it. There
            // is no -y: if outputVideo already exists, ffmpeg asks on stdin, which this method
            // does not write, so the path should be new.
            ProcessBuilder processBuilder = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-c", "copy","-strict", "experimental", outputVideo );

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void cropVideo(String inputVideo, float width, float height, float x, float y, String outputVideo) {
        try {
            // Floats are concatenated with a decimal point, so width 640, height 360, x 0 and y 60
            // become crop=640.0:360.0:0.0:60.0, which the crop filter accepts. Audio is copied,
            // and video is re-encoded with the container's default encoder at the ultrafast
            // preset.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-vf", "crop="+width+":"+height+":"+x+":"+y, "-c:a", "copy","-preset","ultrafast", "-strict", "experimental", outputVideo );

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void stripAudio(String inputVideo, String outputVideo) {
        try {
            // Video is stream-copied and -an drops every audio stream, so the video keeps its
            // original quality for that window. As in cutClip, the copy starts on a keyframe.
            ProcessBuilder processBuilder = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-vcodec", "copy", "-an", outputVideo );

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void splitIntoSegments(String inputVideo, int splitDuration, String outputSegments) {
        try {
            // No trim values are used, so the whole input is split. outputSegments needs a
            // printf-style counter such as %03d so that each segment gets its own name. With -c
            // copy the segment muxer can cut only on keyframes, so with splitDuration 10 a segment
            // may run past 10 seconds. -reset_timestamps 1 starts each segment at time 0, and -map
            // 0 keeps all streams.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i",
                    inputVideo, "-f", "segment", "-segment_time", splitDuration + "", "-reset_timestamps", "1",
                    "-c", "copy", "-map", "0", outputSegments);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void applyVideoFilter(String inputVideo, String filters, String outputVideo) {
        try {
            // filters is one -vf chain passed as a single argument, for example "hflip,vflip",
            // where commas separate the filters. Audio and video use the output container's
            // default encoders.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-vf", filters,
                    "-strict", "experimental", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void extractFrames(String inputVideo, String fps, String frameBasePath) {

        try {
            // fps is used as given, so "1" gives one image per second and "1/5" one every five
            // seconds. frameBasePath must be a numbered pattern such as frame%04d.jpg, because one
            // file is written per frame. The whole input is read, not the trim window.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", inputVideo,
                    "-vf", "fps=" + fps, frameBasePath);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }

    }
    
    public static void encodeH264(String inputVideo, String outputVideo) {
        try {
            // Re-encodes the whole input, ignoring the trim values, to H.264 with the fastest x264
            // preset, trading file size for speed; audio takes the container default.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", inputVideo,
                    "-c:v", "libx264", "-preset", "ultrafast", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }

    public static void generatePalette(String inputVideo, String palette){
        try {
            // First of two steps: palettegen reads the frames after the same fps=10 and scale=320
            // chain that applyPalette uses, and writes one palette image. -y lets a palette file
            // left from an earlier run be replaced.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg","-y", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-vf", "fps=10,scale=320:-1:flags=lanczos,palettegen", palette);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }

    public static void applyPalette(String inputVideo, String palette, String outputVideo){
        try {
            // Must run after generatePalette with the same palette path and trim values, or the
            // colors come from different frames. The palette is the second input, so [1:v] names
            // it. [x] is the downscaled clip: 1280x720 becomes 320x180, because -1 keeps the
            // aspect ratio.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg","-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-i", palette, "-filter_complex", "fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void overlayVideo(String inputVideo, String logoImg, String outputVideo) {
        try {
            // logoImg is input 1, and overlay draws it over input 0 at the default position 0:0,
            // the top-left corner. The result is encoded with libx264 in yuv420p, a pixel format
            // most players accept.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-i", logoImg, "-filter_complex",
                    "'overlay'",  "-pix_fmt","yuv420p", "-c:v","libx264","-preset","ultrafast",outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method takes the output's duration from AppUtils.slowMotionLengthSec, while the other methods use
     * AppUtils.trimLengthSec. Output runs at 12 frames per second with no audio, written to a numbered
     * image pattern or, as slow motion uses it, a video file.
     */
    public static void exportSlowMotionClip(String inputVideo, String filters, String outputVideo) {
        
        try {
            // Because -t follows -i, the length is measured after the filters. With a setpts=2*PTS
            // filter, for example, 10 seconds of output hold about 5 seconds of source starting at
            // trimStartSec.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-i",
                    inputVideo, "-t", "" + AppUtils.slowMotionLengthSec, "-r", "12", "-vf", filters,
                    "-an", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same filter, 12 frames per second and silent output as exportSlowMotionClip, but -t limits
     * the input, not the output.
     */
    public static void exportFilteredClip(String inputVideo, String filters, String outputVideo) {
        try {
            // Because trimLengthSec bounds the source read, a filter that slows playback makes the
            // output longer than trimLengthSec. For example, setpts=2*PTS turns 5 seconds of
            // source into about 10.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-r", "12","-vf", filters,"-an", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }

    // Renames numbered frames so that their order is reversed
    public static void renameFiles(String inputPattern, String outputPattern) {
        // Input numbers count up from 1 while output numbers count down from frameCount. With
        // frameCount 3 the renames are 1 to 3, 2 to 2 and 3 to 1. frameCount must already be set
        // by transcodeAtFrameRate.
        int tempCount = frameCount;
        Boolean flag = false;
        int index = 1;

        // The stop check comes after the rename, so the body runs at least once. With frameCount
        // 0, frame 1 is renamed to number 0 and then the loop ends.
        while (!flag) {
            // Both patterns are appended to the external storage root, so each should begin with a
            // slash and hold one integer format such as %05d.
            File sourceFrame = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+String.format(inputPattern,index));
            // outputPattern should name files other than those of inputPattern. Otherwise frame 1
            // would be moved onto number frameCount before that frame has itself been moved.
            File targetFrame = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+String.format(outputPattern,tempCount));
            // The boolean result of renameTo is ignored, so a missing source frame leaves no trace
            // and the loop goes on with the next number.
            sourceFrame.renameTo(targetFrame);
            tempCount--;
            if (tempCount <= 0) {
                flag = true;
            }
            index++;
        }
    }
    
    public static void transcodeAtFrameRate(String inputVideo, String framePattern) {
        try {
            // Reads frameRate, so detectFrameRate must run first on the same input. A detected
            // 29.97 is passed as "29.97" and a whole 30 as "30.0", both of which -r accepts.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-r", "" + frameRate, framePattern);
            String line;
            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.w("Start", "***" + line + "***");
                // The final summary line holds the total number of frames written
                if (line.contains("Lsize")) {
                    // Whitespace is removed first because ffmpeg pads the figures. For example,
                    // "frame=  250 fps= 31 ..." becomes "frame=250fps=31...", which leaves "250"
                    // between the two markers.
                    String frameText = line.replaceAll("\\s+", "");
                    frameText = SubstringUtils.substringBetween(frameText, "frame=", "fps=");
                    // If the text between the markers is not a plain integer, parseInt throws
                    // NumberFormatException, which the IOException handler below does not catch.
                    frameCount = Integer.parseInt(frameText);
                    System.out.println("ttfps==" + frameCount);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void encodeFilteredH264(String inputVideo, String filters, String outputVideo) {
        try {
            // Output is forced to 25 frames per second, so a 30 fps source loses about one frame
            // in six. The frames then pass through the -vf chain and are encoded with libx264 at
            // the ultrafast preset.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-r", "25", "-vf", filters,"-c:v", "libx264", "-preset", "ultrafast", outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first -ss/-t pair trims the video input. AppUtils.audioStartSec and AppUtils.audioLengthSec act as
     * the offset and duration for the audio input. The maps take only video from input 0 and only
     * audio from input 1, and the final -t caps the output length again.
     */
    public static void mergeAudioVideo(String inputVideo, String inputAudio,String outputVideo){
        try {
            // Video is copied while audio is encoded to AAC, and -strict -2 lets builds that mark
            // that encoder experimental use it. Example: trimStartSec 10, trimLengthSec 5,
            // audioStartSec 30 and audioLengthSec 20 take video from 10 to 15 s and audio from 30
            // to 50 s. The last -t then cuts the result to 5 seconds.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                    inputVideo, "-ss", "" + AppUtils.audioStartSec, "-t", "" + AppUtils.audioLengthSec, "-i", inputAudio, "-c:v", "copy", "-c:a", "aac", "-strict", "-2",
                    "-map","0:v:0","-map","1:a:0", "-t", "" + AppUtils.trimLengthSec, outputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    /**
     * -r before -i sets the input frame rate of the image sequence. tempFrames should be a
     * numbered pattern of JPEG files, which are decoded as mjpeg. The output is capped at the
     * AppUtils.trimLengthSec duration.
     */
    public static void imagesToVideo(String fps, String tempFrames, String outputMP4) {

        try {
            String line;
            // fps is the rate at which the pictures are shown, so 30 images at "10" make a
            // 3-second video. A shorter trimLengthSec stops the output early through the trailing
            // -t.
            ProcessBuilder processBuilder = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg",

                    "-r", "" + fps, "-vcodec", "mjpeg", "-i",
                    tempFrames, "-c:a", "copy", "-preset", "ultrafast", "-t",
                    "" + AppUtils.trimLengthSec, outputMP4);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.w("Start", "***" + line + "***");
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public static void detectFrameRate(String inputVideo) {

        try {
            // Given only -i, ffmpeg prints the input's stream list and exits with an error because
            // no output is named. The list still arrives on the merged stream, and that list is
            // all this method reads.
            ProcessBuilder processBuilder = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", inputVideo);

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = br.readLine()) != null) {
                // Matches lines such as "Stream #0:0(und): Video: ..." or "Stream #0:0[0x1](und):
                // Video: ...". The optional stream id in brackets and language tag in parentheses
                // are allowed. A video stream without an fps figure, such as cover art, is skipped.
                if (Pattern.compile("\\s*Stream #\\d+:\\d+(\\[\\w+\\])?(\\(\\w+\\)\\s*)*:\\s*Video").matcher(line).find() && line.contains("fps")) {
                    System.out.println("MATCH");

                    System.out.println("sentence ___" + line);
                    // The frame rate is the value between the last comma and "fps"
                    String compactLine = line.replaceAll("\\s+", "");
                    // Example: "Stream #0:0(und): Video: h264, yuv420p, 1920x1080, 29.97 fps, 30
                    // tbr" compacts to "...1920x1080,29.97fps,30tbr". The part before the first
                    // "fps" ends in ",29.97", so the text after its last comma is 29.97.
                    String[] parts = compactLine.split("fps");
                    String beforeFps = parts[0];
                    int index = beforeFps.lastIndexOf(',');
                    // Each matching line overwrites frameRate, so with several video streams the
                    // last one wins. With no match, frameRate keeps whatever value it held before.
                    frameRate = Float.parseFloat(beforeFps.substring(index + 1));
                } else {
                    System.out.println("NO MATCH");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    // Writes the list file used by ffmpeg's concat demuxer
    private static String writeConcatList(ArrayList<String> mergedVideos) {

        // The list always goes to the same file under external storage, so each call overwrites
        // the previous list. mkdirs creates VidEditor/temp when it is missing, and its result is
        // not checked.
        File sampleFile = new File(Environment.getExternalStorageDirectory().getPath() + "/VidEditor/temp/sample.txt");
        sampleFile.getParentFile().mkdirs();
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sampleFile)));
            for (final String path : mergedVideos) {
                // A quote in the path is closed, escaped and reopened, as the list syntax wants.
                bufferedWriter.write("file '" + path.replace("'", "'\\''") + "'\n");
                Log.d("Start", "Writing to list file: file '" + path + "'");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the method returns "/", and concatVideos passes that to ffmpeg as
            // the list path. The failure then shows up there as a non-zero exit, not as an
            // exception from this method.
            return "/";
        } finally {
            // Closing in finally flushes the buffered lines to the file. Without it the list could
            // be empty or cut short when ffmpeg reads it.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("Wrote list file to " + sampleFile.getAbsolutePath(), "Start");
        return sampleFile.getAbsolutePath();
    }
    
    /**
     * fromTime and duration go directly to -ss and -t. The
     * video is re-encoded at imageSize and 25 fps, so all parts can be joined by concatVideos.
     */
    public static void scaleVideo(String inputVideo, String fromTime, String duration, String imageSize, String outputVideo) {
        try {
            Log.i("original", "original");
            // imageSize is a WIDTHxHEIGHT string such as "1280x720". fromTime and duration may be
            // seconds like "12.5" or hh:mm:ss like "00:00:12.5". -strict -2 lets ffmpeg use
            // encoders it marks experimental.
            ProcessBuilder processBuilder = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", fromTime, "-t", duration, "-i",
                    inputVideo, "-r", "25", "-s", imageSize, "-c:v", "h264", "-preset", "ultrafast",
                    "-strict", "-2", outputVideo );

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.v("Start", "***" + line + "***");
            }
            Log.v("Start", "***Ending FFMPEG***");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
    /**
     * All inputs should share codecs and parameters because -c copy joins them without
     * re-encoding. Throws when ffmpeg ends with an error.
     */
    public static void concatVideos(ArrayList<String> listOfVideos,String outputVideo) throws Throwable {
        String concatPath=writeConcatList(listOfVideos);
        try {
            // -safe 0 lets the concat demuxer accept absolute paths, which writeConcatList writes
            // out as given.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg","-f","concat","-safe","0","-i", concatPath,"-c","copy", outputVideo  );

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "---Starting FFMPEG---");
            while ((line = bufferedReader.readLine()) != null) {
                Log.v("Start", "***" + line + "***");
            }
            Log.v("Start", "---Ending FFMPEG---");
            // A run that ends with an error can leave part of the output written, so the exit
            // code tells that the join failed.
            if (process.waitFor() != 0) {
                throw new IllegalStateException("concat failed");
            }

        } catch (IOException e) {
            // An IOException from starting ffmpeg or reading its output is only logged. Unlike a
            // bad exit code, it does not reach the caller.
            Log.v("Stop", "SAmple Catch memory");
            e.printStackTrace();
        }
    }
    
    public static void applyBlurEffect(String inputVideo, float width, float height, float x, float y, String outputVideo, int blurType) {
        try {

            ProcessBuilder processBuilder = null;
            // blurType picks one of four commands. Any other value leaves processBuilder null, so
            // the start call below throws NullPointerException, which is not an IOException and
            // escapes to the caller. Only type 2 uses width, height, x and y.
            if (blurType == 0) {
                // Type 0 box-blurs the whole frame with radius 15 and power 10 and re-encodes with
                // libx264; audio takes the container default.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf",
                        "boxblur=15:10", "-c:v","libx264", "-preset", "ultrafast", outputVideo);
            } else if (blurType == 1) {
                // Type 1 builds a blurred background scaled to 16/9 of the input width, centers
                // the sharp original on it with overlay=(W-w)/2:(H-h)/2, and crops the width back
                // to 9/16 of the background. A 1080-wide input gets a 1920-wide background, which
                // the crop brings back to 1080. The Java "\\," reaches ffmpeg as "\,", which keeps
                // the comma inside min() from splitting the filter chain.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-lavfi", "[0:v]scale=16/9*iw:-1,boxblur=luma_radius=min(h\\,w)/40:luma_power=3:chroma_radius=min(cw\\,ch)/40:chroma_power=1[bg];[bg][0:v]overlay=(W-w)/2:(H-h)/2,setsar=1,crop=w=iw*9/16", "-c:v","libx264", "-preset", "ultrafast", outputVideo);
            } else if (blurType == 2) {
                // Type 2 blurs only a rectangle: it crops width×height at x,y, blurs that with
                // boxblur=10 and lays it back at the same x,y. Inputs 200, 100, 50 and 20 give
                // crop=200.0:100.0:50.0:20.0 and overlay=50.0:20.0. -map 0:a requires an audio
                // stream in the input, and that stream is copied.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-filter_complex",
                        "[0:v]crop="+width+":"+height+":"+x+":"+y+",boxblur=10[fg];[0:v][fg]overlay="+x+":"+y+"[v]", "-map", "[v]", "-map", "0:a",
                        "-c:v","libx264","-c:a","copy","-movflags","+faststart",outputVideo);
            } else if (blurType == 3) {
                // Type 3 mirrors type 1 but scales from the height, to a width of ih*16/9. It
                // blurs with a larger radius of min(h,w)/20 at power 1 and crops the height to
                // 9/16 of the background width.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-lavfi",
                        "[0:v]scale=ih*16/9:-1,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[bg][0:v]overlay=(W-w)/2:(H-h)/2,crop=h=iw*9/16", "-c:v","libx264", "-preset", "ultrafast", outputVideo);
            }

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }

    public static void applyColorEffect(String inputVideo, float width, float height, float x, float y, String outputVideo, int effectType) {
        try {
            ProcessBuilder processBuilder = null;
            // effectType selects one of fifteen filters, 0 to 14. As in applyBlurEffect, any other
            // value leaves processBuilder null, so start throws NullPointerException. width,
            // height, x and y are not used. Every branch re-encodes video with libx264 and audio
            // to 128 kb/s AAC at 44100 Hz.
            if (effectType == 0) {
                // Types 0 to 2 also set the video stream's rotate metadata to 0, so players do not
                // turn the filtered frames again. Type 0 raises saturation to 2.5, and type 1 sets
                // it to 0, which gives grayscale.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=0:s=2.5", "-metadata:s:v", "rotate=0", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 1) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=0:s=0","-metadata:s:v", "rotate=0", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 2) {
                // Type 2 animates with the frame time t: H=2*PI*t turns the hue one full circle
                // per second, and s=sin(2*PI*t)+1 swings saturation between 0 and 2 once per
                // second.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=H=2*PI*t: s=sin(2*PI*t)+1","-metadata:s:v", "rotate=0", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 3) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "boxblur=20:1:cr=0.5:ar=0.5", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 4) {
                // Type 4 replaces each luma value with its negative, which inverts brightness
                // while chroma stays as it was.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "lutyuv=y=negval", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 5) {
                // Type 5 adds noise of strength 40 to all planes. The t flag makes it temporal and
                // u makes it uniform, so the grain changes on every frame.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "noise=alls=40:allf=t+u", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 6) {
                // Types 6 and 7 both use unsharp with 7x7 matrices: type 6 uses a negative amount
                // of -2, which blurs, and type 7 uses a luma amount of 2.5, which sharpens.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "unsharp=7:7:-2:7:7:-2", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 7) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 8) {
                // Type 8 sets the vignette angle near PI/4 with a small random part. eval=frame
                // recomputes that part for each frame, so the edge darkening flickers.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "vignette='PI/4+random(1)*PI/50':eval=frame", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 9) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=0:s=-0.4", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 10) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=0.35:s=0.25", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 11) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=-0.75:s=3.0", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 12) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "hue=h=22.5:s=3.9", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 13) {
                // Types 13 and 14 adjust levels. Type 13 maps the input range 0.039 to 0.96 onto
                // the full range, which raises contrast. Type 14 lifts the output minimum to 0.5,
                // which flattens shadows. Both force yuv420p output for the x264 encoder.
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "colorlevels=rimin=0.039:gimin=0.039:bimin=0.039:rimax=0.96:gimax=0.96:bimax=0.96",
                        "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            } else if (effectType == 14) {
                processBuilder = new ProcessBuilder(
                        "/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", "" + AppUtils.trimStartSec, "-t", "" + AppUtils.trimLengthSec, "-i",
                        inputVideo, "-vf", "colorlevels=romin=0.5:gomin=0.5:bomin=0.5", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast",
                        "-ar", "44100", "-c:a", "aac", "-ab", "128k", "-strict", "-2", outputVideo);
            }

            Process process = processBuilder.redirectErrorStream(true).start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            Log.v("Start", "***Starting FFMPEG***");
            while ((line = bufferedReader.readLine()) != null) {
                Log.d("Start", "***" + line + "***");
            }
            Log.d("Stop", "After While");

        } catch (IOException e) {
            Log.v("Stop", "Catch memory");
            e.printStackTrace();
        }
    }
    
}
