/*
 * Robolectric tests of EditorActivity, the screen that plays a working video and opens each edit
 * tool on it. Tests arrive the way users do: the home screen's snap icon, a shared video, the edit
 * button in MainActivity's list, a tool handing its result back, or a direct intent with
 * "videofilename". Real ffmpeg runs the jobs, and the results are checked in the VidEditor output
 * folders on external storage. Several static flags (StartingActivity.snapRequested,
 * EditorActivity.openedFromEditor, MergeVideoActivity.pickingVideo) are shared between screens.
 * They are cleared before each test, and some tests set or read them to check snap-only mode and
 * the way tools are opened from the editor.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * The 18 tool icons that are hidden together in snap-only mode and shown together otherwise.
     * The snap and mp3 icons are not among them.
     */
    private static final int[] TOOLS = {R.id.trim, R.id.crop, R.id.fast, R.id.slow, R.id.reverse,
            R.id.convert, R.id.images, R.id.mute, R.id.split, R.id.water, R.id.emoji, R.id.merge,
            R.id.resize, R.id.rotate, R.id.addmp3, R.id.gif, R.id.blur, R.id.filter};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File clip;

    @Before
    public void setUp() throws Exception {
        // Static fields keep their values from one test to the next in the same process, so each
        // test starts with these flags cleared.
        StartingActivity.snapRequested = false;
        EditorActivity.openedFromEditor = false;
        MergeVideoActivity.pickingVideo = false;
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
    }

    /** The editor as the edit buttons open it: "videofilename" names the working video. */
    private EditorActivity editing(File video) throws Exception {
        // Sets up what the editor needs, then starts it with the clip's path, the way the editing
        // flows pass it.
        installed();
        UserFlow.registerMedia(video);
        return UserFlow.start(EditorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditorActivity.class).putExtra("videofilename", video.getPath()));
    }

    /** ffmpeg installed, storage granted and the output folders made, as after the first start. */
    private static void installed() throws Exception {
        FfmpegTestSupport.installFfmpeg();
        for (String folder : new String[] {"Videos", "Audios", "Images"}) {
            // Output folders sit under VidEditor on external storage. The file checks in these
            // tests look in Videos and Images.
            new File(Environment.getExternalStorageDirectory(), "VidEditor/" + folder).mkdirs();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Checks that every icon in TOOLS has the same visibility. Used to tell snap-only mode from
     * full editing.
     */
    private static void assertTools(Activity screen, int visibility) {
        for (int id : TOOLS) {
            assertEquals(visibility, screen.findViewById(id).getVisibility());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String next(Activity screen) {
        // Runs pending main-looper work first, so a start that was posted rather than made at once
        // is also seen.
        UserFlow.idle();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeSnapIconOpensPlayerOnlyAndSnapshotSavesFrameThenShowsTools() throws Exception {
        // Opening the clip through the home screen's snap icon puts the editor in snap-only mode.
        Intent intent = UserFlow.openTool(UserFlow.home(), R.id.snap, clip);
        EditorActivity editor = UserFlow.start(EditorActivity.class, intent);
        assertTools(editor, View.GONE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.snap).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnDone).getVisibility());
        // The host's media service knows the shutter sound and the frame at 2 s, where the player stands.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + editor.getPackageName()
                + "/" + R.raw.screen), new ShadowMediaPlayer.MediaInfo(
                (int) (FfmpegTestSupport.duration(new File("src/main/res/raw/screen.ogg")) * 1000), 0));
        File png = new File(tmp.getRoot(), "frame.png");
        // Takes the real frame at 2 s and registers it at 2,000,000 microseconds, the timestamp
        // the retriever is asked for when the player stands at 2000 ms.
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-ss", "2", "-i", clip.getPath(),
                "-frames:v", "1", png.getPath()).start().waitFor();
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 2000000, BitmapFactory.decodeFile(png.getPath()));
        ((VideoView) editor.findViewById(R.id.ivPreview)).seekTo(2000);
        editor.findViewById(R.id.snap).performClick();
        File[] shots = UserFlow.outputs("Images", "SnapShot_");
        // One JPEG snapshot is written, at the clip's own size of 160x120.
        assertTrue(shots.length == 1 && shots[0].getName().endsWith(".jpg"));
        assertEquals("160,120", FfmpegTestSupport.probe(shots[0], "-show_entries", "stream=width,height"));
        // After a snapshot, all tools appear and snap-only mode is cleared.
        assertTools(editor, View.VISIBLE);
        assertFalse(StartingActivity.snapRequested);
    }

    @Test
    public void playPauseSeekAndTimes() throws Exception {
        EditorActivity editor = editing(clip);
        VideoView video = (VideoView) editor.findViewById(R.id.ivPreview);
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBarVideo);
        View play = editor.findViewById(R.id.btnPlay);
        // The duration label comes from the clip itself, 4 s as "00:04", before the player reports
        // any duration.
        assertEquals("00:04", text(editor, R.id.txtDuration));
        shadowOf(video).setDuration(4000);
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        // Letting 200 ms pass runs the periodic refresh, which sets the seek bar's maximum to the
        // player's 4000 ms.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(4000, bar.getMax());
        // Seeking goes through the tracking callbacks. The position is applied when tracking
        // stops, giving 2500 ms.
        editor.onStartTrackingTouch(bar);
        bar.setProgress(2500);
        editor.onStopTrackingTouch(bar);
        assertEquals(2500, video.getCurrentPosition());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 2500 ms shows as "00:02", since whole seconds are shown.
        assertEquals("00:02", text(editor, R.id.txtTime));
        // Played to the end: the next press plays again.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(video.isPlaying());
        // Touching the video pauses it and shows the play button again.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    /** However often play is pressed, the time refreshes every 100 ms, and not at all once the editor is gone. */
    @Test
    public void playPressedOftenRefreshesOnceAndNotAfterTheEditorCloses() throws Exception {
        installed();
        UserFlow.registerMedia(clip);
        // Built through an ActivityController so the test can take the screen through pause, stop
        // and destroy afterwards.
        ActivityController<EditorActivity> screen = Robolectric.buildActivity(EditorActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("videofilename", clip.getPath())).setup();
        // Held in an array so the anonymous watcher can change it.
        final int[] refreshes = {0};
        ((TextView) screen.get().findViewById(R.id.txtTime)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                refreshes[0]++;
            }
        });
        View play = screen.get().findViewById(R.id.btnPlay);
        for (int press = 0; press < 5; press++) {
            play.performClick();
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Ten changes in 1000 ms means a single refresh every 100 ms, even after five presses.
        assertEquals(10, refreshes[0]);
        screen.pause().stop().destroy();
        refreshes[0] = 0;
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Once the editor is destroyed, no refresh runs again.
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void snapOnlyModeEndsWhenTheUserLeavesTheEditor() throws Exception {
        // Leaving by back, and then by Done, must each end snap-only mode, so the next editor
        // shows all tools.
        StartingActivity.snapRequested = true;
        editing(clip).onBackPressed();
        assertTools(editing(clip), View.VISIBLE);
        StartingActivity.snapRequested = true;
        editing(clip).findViewById(R.id.btnDone).performClick();
        UserFlow.idle();
        assertTools(editing(clip), View.VISIBLE);
    }

    @Test
    public void editButtonInMainActivityOpensEditor() throws Exception {
        installed();
        // A file in the Videos output folder, so MainActivity lists it.
        File video = new File(Environment.getExternalStorageDirectory(), "VidEditor/Videos/VidTrim_1.mp4");
        Files.copy(clip.toPath(), video.toPath());
        // No other player on the device: the app plays the video in its own dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = UserFlow.start(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.video_list)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgEdit).performClick();
        EditorActivity editor = UserFlow.start(EditorActivity.class, shadowOf(main).getNextStartedActivity());
        // The editor takes the tapped file as its working video.
        assertEquals(video.getPath(), editor.videoPath);
        assertTools(editor, View.VISIBLE);
    }

    @Test
    public void sharedVideoOpensEditor() throws Exception {
        installed();
        // A share of a video as another app would send it, with the stream URI that
        // UserFlow.picked gives for the clip.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, UserFlow.picked(clip).getData());
        // The manifest decides which activity takes the share. The test starts the one that
        // resolves and checks that it acts as the editor.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        EditorActivity editor = UserFlow.start(EditorActivity.class,
                send.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals(clip.getPath(), editor.videoPath);
        // The shared clip's length is read as 4 s.
        assertEquals(4, (int) EditorActivity.videoDuration);
        assertTools(editor, View.VISIBLE);
    }

    @Test
    public void toolHandsResultBackAndDoneSavesIt() throws Exception {
        EditorActivity editor = editing(clip);
        // Mute opens Mp3Activity. Confirming its job sends the result back to the editor under the
        // name Saved_taleno11.mp4.
        editor.findViewById(R.id.mute).performClick();
        Mp3Activity tool = UserFlow.start(Mp3Activity.class, shadowOf(editor).getNextStartedActivity());
        tool.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(tool);
        Intent back = shadowOf(tool).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), back.getComponent().getClassName());
        File handed = new File(back.getStringExtra("videofilename"));
        assertEquals("Saved_taleno11.mp4", handed.getName());
        EditorActivity again = UserFlow.start(EditorActivity.class, back);
        // Done saves the handed-back file under a "Video_" name, deletes it and moves on to
        // MainActivity.
        again.findViewById(R.id.btnDone).performClick();
        File[] saved = UserFlow.outputs("Videos", "Video_");
        assertEquals(1, saved.length);
        // Only a video stream is listed, so the saved file has no audio track after muting.
        assertEquals("video", FfmpegTestSupport.probe(saved[0], "-show_entries", "stream=codec_type"));
        assertFalse(handed.exists());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void eachToolIconOpensItsToolForTheEditor() throws Exception {
        Class<?> mp3 = Mp3Activity.class, fast = FastMotionActivity.class, drag = TouchDragActivity.class;
        // Each row holds an icon, the activity it must open and its expected "position" extra. -1
        // is getIntExtra's default here, so those tools pass no position.
        Object[][] tools = {{R.id.mp3, mp3, 0}, {R.id.trim, mp3, 1}, {R.id.reverse, mp3, 5}, {R.id.mute, mp3, 9},
                {R.id.gif, mp3, 17}, {R.id.crop, CropActivity.class, 1}, {R.id.fast, fast, 3}, {R.id.slow, fast, 4},
                {R.id.resize, fast, 14}, {R.id.rotate, fast, 15}, {R.id.water, drag, 11}, {R.id.emoji, drag, 12},
                {R.id.addmp3, Mp3AddActivity.class, 16}, {R.id.merge, MergeVideoActivity.class, -1},
                {R.id.blur, BlurActivity.class, -1}, {R.id.filter, FilterActivity.class, -1}};
        EditorActivity editor = editing(clip);
        for (Object[] tool : tools) {
            // Cleared before each click, so each icon must set the flag itself.
            EditorActivity.openedFromEditor = false;
            editor.findViewById((Integer) tool[0]).performClick();
            Intent intent = shadowOf(editor).getNextStartedActivity();
            assertEquals(((Class<?>) tool[1]).getName(), intent.getComponent().getClassName());
            assertEquals(tool[2], intent.getIntExtra("position", -1));
            assertEquals(clip.getPath(), intent.getStringExtra("videofilename"));
            assertTrue(EditorActivity.openedFromEditor);
        }
    }

    @Test
    public void doneSavesEachToolsHandBackAndLeavesOtherVideos() throws Exception {
        // Crop/Blur, Filter, Mp3, FastMotion, Merge.
        for (String name : new String[] {"jordan11", "temp11", "taleno11", "demo11", "sample11"}) {
            // Each Saved_ name that a tool hands back, placed in the Videos folder.
            File handed = new File(Environment.getExternalStorageDirectory(), "VidEditor/Videos/Saved_" + name + ".mp4");
            handed.getParentFile().mkdirs();
            Files.copy(clip.toPath(), handed.toPath());
            editing(handed).findViewById(R.id.btnDone).performClick();
            File[] saved = UserFlow.outputs("Videos", "Video_");
            // The name is the assertion message, so a failure shows which hand-back name broke.
            assertEquals(name, 1, saved.length);
            assertFalse(name, handed.exists());
            // Deleted so the next round again expects a single "Video_" file.
            saved[0].delete();
        }
        // The clip does not have a Saved_ name, so Done must leave it where it is.
        editing(clip).findViewById(R.id.btnDone).performClick();
        assertTrue(clip.exists());
    }

    @Test
    public void convertImageSeriesAndSplitDialogs() throws Exception {
        EditorActivity editor = editing(clip);
        editor.findViewById(R.id.convert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerFormat)).setSelection(2);
        // Lets the spinner's selection callback run before Done reads the choice.
        UserFlow.idle();
        dialog.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(editor);
        File[] made = UserFlow.outputs("Videos", "VidFormat_");
        assertEquals(1, made.length);
        assertTrue(made[0].getName().endsWith(".mkv"));
        assertEquals("h264", FfmpegTestSupport.probe(made[0], "-select_streams", "v", "-show_entries", "stream=codec_name"));
        assertEquals(StartingActivity.class.getName(), next(editor));

        editor = editing(clip);
        editor.findViewById(R.id.images).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("2");
        dialog.findViewById(R.id.button1).performClick();
        UserFlow.pressResultOk(editor);
        assertEquals(2, UserFlow.outputs("Images", "SnapSeries_").length);

        editor = editing(clip);
        editor.findViewById(R.id.split).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnersplit)).setSelection(0);
        UserFlow.idle();
        dialog.findViewById(R.id.btnokk2).performClick();
        UserFlow.pressResultOk(editor);
        made = UserFlow.outputs("Videos", "VidSeries_");
        assertEquals(2, made.length);
        for (File part : made) {
            assertEquals(2, FfmpegTestSupport.duration(part), 0.3);
        }
    }

    @Test
    public void jobsWhoseFfmpegWritesNothingSaySoAndShowNoSuccess() throws Exception {
        // Each icon opens a dialog whose confirm button sits at the same index in buttons.
        int[] icons = {R.id.convert, R.id.images, R.id.split};
        int[] buttons = {R.id.btnDone, R.id.button1, R.id.btnokk2};
        EditorActivity editor = editing(clip);
        clip.delete(); // gone from storage before the jobs run
        for (int i = 0; i < icons.length; i++) {
            editor.findViewById(icons[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The same choices as in the successful runs, so only the missing clip makes the job
            // fail.
            if (i == 0) ((Spinner) dialog.findViewById(R.id.spinnerFormat)).setSelection(2);
            if (i == 1) ((EditText) dialog.findViewById(R.id.editText1)).setText("2");
            UserFlow.idle();
            // Cleared so the toast that is checked must come from this job.
            ShadowToast.reset();
            dialog.findViewById(buttons[i]).performClick();
            // Waits for the shared progress dialog to close, which ends the job.
            UserFlow.waitFor(() -> !AppUtils.progressDialog.isShowing());
            assertEquals(editor.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // No job writes anything to Videos or Images.
        assertEquals(0, UserFlow.outputs("Videos", "").length + UserFlow.outputs("Images", "").length);
    }

    @Test
    public void dialogsRefuseValuesTheClipCannotTake() throws Exception {
        EditorActivity editor = editing(clip);
        editor.findViewById(R.id.images).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText seconds = (EditText) dialog.findViewById(R.id.editText1);
        // An empty value gives the enter-value toast and runs nothing.
        seconds.setText("");
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(editor.getString(R.string.toast_enter_value), ShadowToast.getTextOfLatestToast());
        // 9 seconds is longer than the 4 s clip, so the value is refused and the dialog stays
        // open.
        seconds.setText("9");
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(editor.getString(R.string.toast_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 5 parts of the 4 s clip would last 0 s each
        editor.findViewById(R.id.split).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnersplit)).setSelection(3);
        UserFlow.idle();
        dialog.findViewById(R.id.btnokk2).performClick();
        assertTrue(dialog.isShowing());
        UserFlow.idle();
        assertEquals(0, UserFlow.outputs("Videos", "VidSeries_").length);

        editor.findViewById(R.id.convert).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerFormat)).setSelection(1);
        UserFlow.idle();
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(editor.getString(R.string.error_dia_format), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Videos", "VidFormat_").length);
    }

    @Test
    public void noVideoGoesHomeWithToastAndBackGoesHome() throws Exception {
        installed();
        // Without a "videofilename" extra, the editor shows the generic error and goes home.
        EditorActivity editor = UserFlow.start(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class));
        assertEquals(editor.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(StartingActivity.class.getName(), next(editor));
        editor = editing(clip);
        // Back from the editor also returns to StartingActivity.
        editor.onBackPressed();
        assertEquals(StartingActivity.class.getName(), next(editor));
    }
}
