/*
 * Drives the join audio screen through Robolectric as a user would: open it from the home screen,
 * pick files through the picker, drag range bars and press Done. Each test then checks the joined
 * file with FfmpegTestSupport, the dialogs and toasts shown, or the release of the media players.
 * The tones are made per test in a temporary folder.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
public class AudioJoinTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so a test can run the screen through pause, stop and destroy.
     */
    private ActivityController<AudioJoin> screen;

    /** The join audio screen as the home icon opens it, with a 4 s tone picked first. */
    private AudioJoin openWithFirst() throws Exception {
        return openWith(FfmpegTestSupport.makeMp3(tmp.getRoot(), "first.mp3", 4));
    }

    private AudioJoin openWith(File first) throws Exception {
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.joinAudio).performClick();
        // Started with the intent the home screen fired, so the screen receives whatever that
        // intent carries.
        screen = Robolectric.buildActivity(AudioJoin.class, shadowOf(home).getNextStartedActivity()).setup();
        AudioJoin join = screen.get();
        join.findViewById(R.id.selectAudio).performClick();
        UserFlow.answerPicker(join, first);
        return join;
    }

    @Test
    public void joinAudioSavesBothChosenRangesInOneFile() throws Exception {
        AudioJoin join = openWithFirst();
        join.findViewById(R.id.selectAudio1).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "second.mp3", 3));
        View first = ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        // The first bar's start thumb goes from the left edge to the middle, keeping the last 2 s
        // of the 4 s tone.
        UserFlow.drag(first, 0, first.getWidth() / 2f);
        View second = ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar1)).getChildAt(0);
        // The second bar's end thumb goes from the right edge to the middle, keeping the first 1.5
        // s of the 3 s tone.
        UserFlow.drag(second, second.getWidth(), second.getWidth() / 2f);

        // Counted first, so the wait below counts only dialogs opened by Done.
        final int shown = ShadowDialog.getShownDialogs().size();
        join.findViewById(R.id.btnDone).performClick();
        // trim, trim, join: the result dialog follows the third progress dialog
        UserFlow.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 3);
        UserFlow.pressResultOk(join);
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        File out = UserFlow.outputs("Audios", "JoinedMp3_")[0];
        assertEquals("mp3", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_name"));
        // 2 s from the first tone plus 1.5 s from the second, with 0.15 s of slack.
        assertEquals(2 + 1.5, FfmpegTestSupport.duration(out), 0.15);
    }

    @Test
    public void doneWithOneFileIsRefusedAndBackGoesHome() throws Exception {
        AudioJoin join = openWithFirst();
        join.findViewById(R.id.btnDone).performClick();
        assertEquals(join.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Audios", "JoinedMp3_").length);
        join.onBackPressed();
        // Back leads to the home screen, not to MainActivity.
        assertEquals(StartingActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherPickFreesTheOldPlayerAndBarAndDoneAndLeavingStopBothPlayers() throws Exception {
        AudioJoin join = openWithFirst();
        // The player returned by pickAgain is expected to be released, which ShadowMediaPlayer
        // reports as END.
        MediaPlayer old = UserFlow.pickAgain(join, R.id.selectAudio, "firstPlayer", FfmpegTestSupport.makeMp3(tmp.getRoot(), "again.mp3", 2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        // Still one bar: the new pick replaced the old bar instead of adding one.
        assertEquals(1, ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar)).getChildCount());
        join.findViewById(R.id.selectAudio1).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "second.mp3", 3));
        MediaPlayer first = ReflectionHelpers.getField(join, "firstPlayer");
        MediaPlayer second = ReflectionHelpers.getField(join, "secondPlayer");

        join.findViewById(R.id.btnDone).performClick();
        // After Done the second player must not be playing.
        assertFalse(second.isPlaying());
        UserFlow.pressResultOk(join);
        // Leaving the screen must release both players.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void aFileThatFfmpegCannotCutShowsTheErrorAndJoinsNothing() throws Exception {
        // A WAV as the first file, whose cut the test expects to fail.
        AudioJoin join = openWith(FfmpegTestSupport.makeWav(tmp.getRoot(), "first.wav", 4));
        join.findViewById(R.id.selectAudio1).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "second.mp3", 3));
        join.findViewById(R.id.btnDone).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        UserFlow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(join.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        // The progress dialog is still the latest one, so no result dialog followed the failure.
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertEquals(0, UserFlow.outputs("Audios", "JoinedMp3_").length);
    }
}
