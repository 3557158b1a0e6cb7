package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.trimvideo.view.RangeSeekBarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Test helper: drives the app as a user does. The host's media service reads clips with ffprobe;
 * a picked file comes back from the picker as a content Uri whose _data column is its path.
 */
public final class UserFlow {

    private UserFlow() {
    }

    /** The home screen after a first start with storage permission granted. */
    static StartingActivity home() throws Exception {
        FfmpegTestSupport.installFfmpeg();
        // Granting both storage permissions before setup means the start does not ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(StartingActivity.class).setup().get();
    }

    /** Makes the host's media service know the file: duration, size, rotation, audio and first frame as ffmpeg reads them. */
    static void registerMedia(final File file) throws Exception {
        String path = file.getPath();
        // Seconds to whole milliseconds, truncated; 2.5 s gives 2500.
        final int millis = (int) (FfmpegTestSupport.duration(file) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        String size = FfmpegTestSupport.probe(file, "-select_streams", "v:0", "-show_entries", "stream=width,height");
        // An empty answer means there is no video stream, so size, rotation and frame are skipped.
        if (!size.isEmpty()) {
            // The probe prints "width,height", for example "160,120".
            String[] wh = size.split(",");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
            String turn = FfmpegTestSupport.probe(file, "-select_streams", "v:0", "-show_entries", "stream_side_data=rotation");
            if (!turn.isEmpty()) {
                // Rotation side data may be negative; adding 360 and taking the remainder maps -90
                // to 270 and keeps 90 as 90.
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + (Integer.parseInt(turn) + 360) % 360);
            }
            // getFrameAtTime() answers the frame stored for time 1: the first one, as shown (rotated)
            File png = File.createTempFile("frame", ".png");
            // -nostdin keeps ffmpeg from reading the test's standard input.
            new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", path, "-frames:v", "1", png.getPath()).start().waitFor();
            ShadowMediaMetadataRetriever.addFrame(path, 1, android.graphics.BitmapFactory.decodeFile(png.getPath()));
            png.delete();
        }
        if (!FfmpegTestSupport.probe(file, "-select_streams", "a", "-show_entries", "stream=index").isEmpty()) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        // The second argument is the preparation delay, 0 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + path), info);
    }

    /** What the system picker hands back for the file: a media Uri whose _data column is its path. */
    static Intent picked(File file) throws Exception {
        registerMedia(file);
        // One single-row cursor, returned by every query to this provider.
        final MatrixCursor row = new MatrixCursor(new String[] {"_data"});
        row.addRow(new Object[] {file.getPath()});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return row;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "video/mp4";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return Uri.withAppendedPath(uri, "2"); // the new row, as the media store answers
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return new Intent().setData(Uri.parse("content://media/external/video/media/1"));
    }

    /** Answers the picker that the activity last started with the file; returns the activity it then starts. */
    static Intent answerPicker(Activity activity, File file) throws Exception {
        // The activity must have started the picker for a result, or there is no request to
        // answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked(file));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the file with the button once more; returns the player that the screen's field held before. */
    static android.media.MediaPlayer pickAgain(Activity screen, int button, String playerField, File file) throws Exception {
        // Read before the new pick can replace the player, so the caller can compare the two.
        android.media.MediaPlayer old = org.robolectric.util.ReflectionHelpers.getField(screen, playerField);
        screen.findViewById(button).performClick();
        answerPicker(screen, file);
        return old;
    }

    /** Taps a home icon, picks the file, and returns the screen the home screen opens (the ad stand-in answers no fill while it waits). */
    static Intent openTool(StartingActivity home, int iconId, File file) throws Exception {
        home.findViewById(iconId).performClick();
        return answerPicker(home, file);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background job's condition holds (ffmpeg runs take seconds). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Wall-clock limit of 120 s, polling every 100 ms; each round idles the main looper so
        // that posted callbacks run.
        for (long limit = System.currentTimeMillis() + 120000; System.currentTimeMillis() < limit; ) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** The files in a /VidEditor folder whose names start with the prefix. */
    static File[] outputs(String folder, final String prefix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "VidEditor/" + folder).listFiles(
                (dir, name) -> name.startsWith(prefix));
        // listFiles answers null when the folder is missing; callers get an empty array instead.
        return files == null ? new File[0] : files;
    }

    /** A clip that the media service cannot open by either call. */
    static Intent unreadable(File clip) {
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException());
        // The form with a headers map fails as well, so both setDataSource calls throw.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath(), new HashMap<String, String>()),
                new IllegalArgumentException());
        return new Intent().putExtra("videofilename", clip.getPath()).putExtra("position", 2);
    }

    /** Presses the job's button: the job ends in the error toast, with no output of the prefix. */
    static void showsTheError(Activity screen, int button, String folder, String prefix) throws Exception {
        screen.findViewById(button).performClick();
        // Waits for any toast; the text is checked next.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, outputs(folder, prefix).length);
    }

    /** Waits until the job's progress dialog gives way to its result dialog, then presses that dialog's OK. */
    static void pressResultOk(Activity screen) throws Exception {
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Compares identity, so this waits until a different dialog object is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        ArrayList<View> ok = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok,
                screen.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        for (View view : ok) {
            // Only Buttons are clicked, because other views can carry the same text.
            if (view instanceof android.widget.Button) {
                view.performClick();
            }
        }
        idle();
    }

    /** The frame at the given second of a video, decoded (real pixels under NATIVE graphics). */
    static android.graphics.Bitmap frame(File video, double second) throws Exception {
        File png = File.createTempFile("frame", ".png");
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-ss", "" + second, "-i", video.getPath(),
                "-frames:v", "1", png.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing stdin keeps ffmpeg from waiting for input.
        process.getOutputStream().close();
        // A nonzero exit, for example for a time past the end, means there is no frame.
        if (process.waitFor() != 0) {
            throw new AssertionError("no frame at " + second + " s of " + video);
        }
        return android.graphics.BitmapFactory.decodeFile(png.getPath());
    }

    /** Makes the host's media service hand the clip's first frame to getFrameAtTime() (it asks for 1 us). */
    static void registerFrame(File clip) throws Exception {
        // Stored at 1 µs, the time the screen asks for; the frame itself is taken at second 0.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1L, frame(clip, 0));
    }

    /** A finger drag across the view at mid-height, from fromX to toX (a tap when they are equal). */
    public static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        // When the two x values are equal there is no move event, which makes it a tap.
        if (fromX != toX) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** The trimmer's range bar, which K4LVideoTrimmer adds in code, somewhere below the view. */
    public static RangeSeekBarView findBar(View view) {
        if (view instanceof RangeSeekBarView) {
            return (RangeSeekBarView) view;
        }
        // Depth-first in child order, so the first bar found wins; null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RangeSeekBarView bar = findBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }
}
