/*
 * Tests the screen that puts a chosen audio file under a clip. Each test opens it from home with a
 * generated clip, picks a 6 s tone and shortens its range. It then exports, removes the audio or
 * picks again. The activity controller is kept in a field so a test can run the lifecycle to
 * destroy and check that the players are released.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Mp3AddActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so a test can drive pause, stop and destroy after opening.
     */
    private ActivityController<Mp3AddActivity> screen;

    /** The add mp3 screen as home's icon opens it for the 4 s clip, with a 6 s tone added. */
    private Mp3AddActivity openWithTone() throws Exception {
        Intent intent = UserFlow.openTool(UserFlow.home(), R.id.addmp3, FfmpegTestSupport.makeClip(tmp.getRoot()));
        screen = Robolectric.buildActivity(Mp3AddActivity.class, intent).setup();
        Mp3AddActivity add = screen.get();
        add.findViewById(R.id.btnAddAudioPlayer).performClick();
        UserFlow.answerPicker(add, FfmpegTestSupport.makeMp3(tmp.getRoot(), "tone.mp3", 6));
        // The range view is the first child the screen adds to the layout. Dragging its end from
        // the right edge to half the width cuts the 6 s tone to 3 s.
        View range = ((ViewGroup) add.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        UserFlow.drag(range, range.getWidth(), range.getWidth() / 2f);
        return add;
    }

    @Test
    public void addMp3PutsTheChosenAudioUnderTheClip() throws Exception {
        Mp3AddActivity add = openWithTone();
        add.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(add);
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        File out = UserFlow.outputs("Videos", "VidAddMp3_")[0];
        // One video stream, then one audio stream.
        assertEquals("video\naudio", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_type"));
        // The result keeps the clip's 4 s even though the audio covers only 3 s of it.
        assertEquals(4.0, FfmpegTestSupport.duration(out), 0.1);
        String audio = FfmpegTestSupport.probe(out, "-select_streams", "a", "-show_entries", "stream=duration");
        assertEquals(3.0, Double.parseDouble(audio), 0.1);
    }

    @Test
    public void anExportThatFfmpegCannotWriteShowsTheError() throws Exception {
        Mp3AddActivity add = openWithTone();
        new File(tmp.getRoot(), "tone.mp3").delete(); // gone from storage before the job runs
        UserFlow.showsTheError(add, R.id.btnDone, "Videos", "VidAddMp3_");
    }

    @Test
    public void removingTheAudioResetsTheScreen() throws Exception {
        Mp3AddActivity add = openWithTone();
        // Removing the audio restores the add button, hides the player and range rows, and drops
        // the range view.
        add.findViewById(R.id.btnRemoveAudio).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.btnAddAudioPlayer).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.llAudioPlayPart).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.llrangeSeekbar).getVisibility());
        assertEquals(0, ((ViewGroup) add.findViewById(R.id.layoutRangeSeekbar)).getChildCount());
        // Done without audio refuses with a toast and writes nothing.
        add.findViewById(R.id.btnDone).performClick();
        assertEquals(add.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Videos", "VidAddMp3_").length);
        // Back from this screen goes to StartingActivity.
        add.onBackPressed();
        assertEquals(StartingActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherPickAndLeavingFreeThePlayers() throws Exception {
        Mp3AddActivity add = openWithTone();
        add.findViewById(R.id.btnRemoveAudio).performClick();
        // The player pickAgain hands back must already be released once the new pick is in. The
        // player held in mp afterwards must be released by the time the screen is destroyed.
        MediaPlayer first = UserFlow.pickAgain(add, R.id.btnAddAudioPlayer, "mp", FfmpegTestSupport.makeMp3(tmp.getRoot(), "other.mp3", 2));
        MediaPlayer second = ReflectionHelpers.getField(add, "mp");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }
}
