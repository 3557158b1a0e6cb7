package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioJoinTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The join audio screen as the home icon opens it, with a 4 s tone picked first. */
    private AudioJoin openWithFirst() throws Exception {
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.joinAudio).performClick();
        AudioJoin join = UserFlow.start(AudioJoin.class, shadowOf(home).getNextStartedActivity());
        join.findViewById(R.id.selectAudio).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "first.mp3", 4));
        return join;
    }

    @Test
    public void joinAudioSavesBothChosenRangesInOneFile() throws Exception {
        AudioJoin join = openWithFirst();
        join.findViewById(R.id.selectAudio1).performClick();
        UserFlow.answerPicker(join, FfmpegTestSupport.makeMp3(tmp.getRoot(), "second.mp3", 3));
        View first = ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        UserFlow.drag(first, 0, first.getWidth() / 2f);
        View second = ((ViewGroup) join.findViewById(R.id.layoutRangeSeekbar1)).getChildAt(0);
        UserFlow.drag(second, second.getWidth(), second.getWidth() / 2f);

        final int shown = ShadowDialog.getShownDialogs().size();
        join.findViewById(R.id.btnDone).performClick();
        // trim, trim, join: the result dialog follows the third progress dialog
        UserFlow.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 3);
        UserFlow.pressResultOk(join);
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        File out = UserFlow.outputs("Audios", "JoinedMp3_")[0];
        assertEquals("mp3", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_name"));
        assertEquals(2 + 1.5, FfmpegTestSupport.duration(out), 0.15);
    }

    @Test
    public void doneWithOneFileIsRefusedAndBackGoesHome() throws Exception {
        AudioJoin join = openWithFirst();
        join.findViewById(R.id.btnDone).performClick();
        assertEquals(join.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Audios", "JoinedMp3_").length);
        join.onBackPressed();
        assertEquals(StartingActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }
}
