/*
 * Drives the cut audio screen through Robolectric: open it from the home screen, pick a tone made
 * in a temporary folder, move the position and range bars, then press Done. The checks cover the
 * progress message, the saved file's codec and length, the release of the players and the error
 * path. Main-looper time is advanced explicitly, so the position label is checked after fixed
 * amounts of playback.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioTrimTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<AudioTrim> screen;

    /** The cut audio screen as the home icon opens it. */
    private AudioTrim open() throws Exception {
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.cutAudio).performClick();
        screen = Robolectric.buildActivity(AudioTrim.class, shadowOf(home).getNextStartedActivity()).setup();
        return screen.get();
    }

    /**
     * Opens the screen with a 4 s MP3 already picked.
     */
    private AudioTrim openWithTone() throws Exception {
        AudioTrim trim = open();
        trim.findViewById(R.id.selectAudio).performClick();
        UserFlow.answerPicker(trim, FfmpegTestSupport.makeMp3(tmp.getRoot(), "tone.mp3", 4));
        return trim;
    }

    @Test
    public void cutAudioPlaysSeeksAndSavesTheChosenRange() throws Exception {
        AudioTrim trim = openWithTone();
        SeekBar seek = trim.findViewById(R.id.seekAudioBar);
        TextView time = trim.findViewById(R.id.txtTimeSet);
        // a tap at the middle of the bar seeks the playing tone to 2 s; paused, the time holds
        UserFlow.drag(seek, seek.getWidth() / 2f, seek.getWidth() / 2f);
        // After the seek to 2 s, one second of looper time carries the tone on to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:03", time.getText().toString());
        // This click stops the advance: two more seconds leave the label at 00:03.
        trim.findViewById(R.id.btnAudioPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("00:03", time.getText().toString());
        View range = ((ViewGroup) trim.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        UserFlow.drag(range, 0, range.getWidth() / 2f); // keep 2 s to the end

        trim.findViewById(R.id.btnDone).performClick();
        ArrayList<View> relax = new ArrayList<View>();
        // Searches the latest dialog's view tree for the sit-back-and-relax text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(relax,
                trim.getString(R.string.pd_sitback_and_relax_msg), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the message.
        assertEquals(1, relax.size());
        UserFlow.pressResultOk(trim);
        assertEquals(MainActivity.class.getName(), shadowOf(trim).getNextStartedActivity().getComponent().getClassName());
        File out = UserFlow.outputs("Audios", "TrimmedMp3_")[0];
        assertEquals("mp3", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_name"));
        // Half of the 4 s tone, within 0.1 s.
        assertEquals(2.0, FfmpegTestSupport.duration(out), 0.1);
    }

    @Test
    public void doneWithoutAFileAsksForOneAndBackGoesHome() throws Exception {
        AudioTrim trim = open();
        trim.findViewById(R.id.btnDone).performClick();
        assertEquals(trim.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
        // A refused Done must not leave an output file.
        assertEquals(0, UserFlow.outputs("Audios", "TrimmedMp3_").length);
        trim.onBackPressed();
        assertEquals(StartingActivity.class.getName(), shadowOf(trim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRangeLeftByAnotherScreenDoesNotCutAnUntouchedFile() throws Exception {
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.joinAudio).performClick();
        AudioJoin join = UserFlow.start(AudioJoin.class, shadowOf(home).getNextStartedActivity());
        join.findViewById(R.id.selectAudio).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "other.mp3", 2));
        View range = ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        // A half range is dragged on the join screen, which is then left with Back before the cut
        // screen opens.
        UserFlow.drag(range, 0, range.getWidth() / 2f);
        join.onBackPressed();

        AudioTrim trim = openWithTone();
        trim.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(trim);
        File out = UserFlow.outputs("Audios", "TrimmedMp3_")[0];
        // With no drag on this screen, the output must be as long as the source tone.
        assertEquals(FfmpegTestSupport.duration(new File(tmp.getRoot(), "tone.mp3")), FfmpegTestSupport.duration(out), 0.1);
    }

    @Test
    public void anotherPickReplacesThePlayerAndTheBarAndLeavingFreesThePlayer() throws Exception {
        AudioTrim trim = openWithTone();
        // pickAgain gives the player from before the second pick; the field then holds the new
        // one.
        MediaPlayer first = UserFlow.pickAgain(trim, R.id.selectAudio, "mediaPlayer", FfmpegTestSupport.makeMp3(tmp.getRoot(), "other.mp3", 2));
        MediaPlayer second = ReflectionHelpers.getField(trim, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // One bar after the second pick: the old one was replaced.
        assertEquals(1, ((ViewGroup) trim.findViewById(R.id.layoutRangeSeekbar)).getChildCount());
        screen.pause().stop().destroy();
        // Destroying the screen releases the current player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void aFileThatFfmpegCannotCutShowsTheErrorAndNoSuccess() throws Exception {
        AudioTrim trim = open();
        trim.findViewById(R.id.selectAudio).performClick();
        UserFlow.answerPicker(trim, FfmpegTestSupport.makeWav(tmp.getRoot(), "tone.wav", 4));
        trim.findViewById(R.id.btnDone).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Waits until the progress dialog closes.
        UserFlow.waitFor(() -> !progress.isShowing());
        assertEquals(trim.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        // No dialog opened after the progress one, so no success result was shown.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFilePickedByItsFileUriIsPlayedAndCutFromItsPath() throws Exception {
        AudioTrim trim = open();
        trim.findViewById(R.id.selectAudio).performClick();
        File tone = FfmpegTestSupport.makeMp3(tmp.getRoot(), "tone.mp3", 4);
        UserFlow.picked(tone); // the media store takes inserts, but a file manager answers with a file Uri
        Intent request = shadowOf(trim).getNextStartedActivityForResult().intent;
        // Answers the picker request with a file: Uri instead of a media store one.
        shadowOf(trim).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tone)));
        UserFlow.idle();
        // The label shows the file name taken from the picked path.
        assertEquals("tone.mp3", ((TextView) trim.findViewById(R.id.txtAudioPath)).getText().toString());
        trim.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(trim);
        // No range was moved, so the output keeps the full tone length.
        assertEquals(FfmpegTestSupport.duration(tone), FfmpegTestSupport.duration(UserFlow.outputs("Audios", "TrimmedMp3_")[0]), 0.1);
    }
}
