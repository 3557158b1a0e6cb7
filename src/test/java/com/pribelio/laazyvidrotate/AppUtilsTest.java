/*
 * Creates files with chosen sizes and modification times in temporary folders and runs each of the
 * three AppUtils scans. It then checks which paths end up in the static lists, in which order, and
 * which files were deleted.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The folder scans that fill the My Creations tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes size zero bytes, then sets the modification time, so both size and age are under the
     * test's control.
     */
    private static File file(File dir, String name, int size, long modified) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void scansListNewestFirstAndDeleteTinyFiles() throws IOException {
        File videos = tmp.newFolder("Videos");
        File older = file(videos, "a.mp4", 300, 1000000000L);
        File newer = file(videos, "b.mp4", 300, 2000000000L);
        // The newest video is only 200 bytes, so the check shows that too small a video is deleted
        // rather than listed first.
        File broken = file(videos, "c.mp4", 200, 3000000000L);
        // The path lists are static and outlive a scan, so each is cleared before its scan.
        AppUtils.videoPaths.clear();
        AppUtils.collectVideos(videos);
        // Newest first by modification time: b before a.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), AppUtils.videoPaths);
        assertFalse(broken.exists());

        // images keep anything over 100 bytes
        File images = tmp.newFolder("Images");
        // 200 bytes, which was too small for a video, is enough for an image.
        File snap = file(images, "s.jpg", 200, 1000000000L);
        File empty = file(images, "e.jpg", 50, 2000000000L);
        AppUtils.savedImagePaths.clear();
        AppUtils.collectImages(images);
        assertEquals(Collections.singletonList(snap.getPath()), AppUtils.savedImagePaths);
        assertFalse(empty.exists());

        // audio lists .mp3 names only and leaves other files alone
        File audios = tmp.newFolder("Audios");
        File song = file(audios, "song.mp3", 300, 1000000000L);
        File tinySong = file(audios, "tiny.mp3", 10, 2000000000L);
        // A 10-byte .wav, smaller than the deleted .mp3, must survive, so the size check applies
        // only to .mp3 names.
        File other = file(audios, "note.wav", 10, 3000000000L);
        AppUtils.audioPaths.clear();
        AppUtils.collectMp3Files(audios);
        assertEquals(Collections.singletonList(song.getPath()), AppUtils.audioPaths);
        assertFalse(tinySong.exists());
        assertTrue(other.exists());
    }
}
