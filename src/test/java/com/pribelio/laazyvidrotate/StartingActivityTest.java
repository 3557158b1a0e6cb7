package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Test
    public void homeScreenStartsWithToolsFoldersAndFfmpeg() throws Exception {
        new File(FfmpegTestSupport.FFMPEG).delete();
        StartingActivity home = UserFlow.home();
        UserFlow.waitFor(() -> new File(FfmpegTestSupport.FFMPEG).canExecute());
        int[] shown = {R.id.mp3, R.id.trim, R.id.crop, R.id.fast, R.id.slow, R.id.reverse, R.id.convert,
                R.id.snap, R.id.images, R.id.mute, R.id.split, R.id.water, R.id.emoji, R.id.merge,
                R.id.resize, R.id.rotate, R.id.addmp3, R.id.gif, R.id.blur, R.id.filter, R.id.cutAudio,
                R.id.joinAudio, R.id.compress, R.id.ivStart, R.id.imgPrivacy, R.id.imgRate, R.id.imgMore,
                R.id.imgShare};
        for (int id : shown) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivEdit).getVisibility());
        for (String folder : new String[] {"Videos", "Audios", "Images"}) {
            assertTrue(folder, new File(Environment.getExternalStorageDirectory(), "VidEditor/" + folder).isDirectory());
        }
    }
}
