/*
 * Tests MainActivity's video, audio and image tabs against real files in the VidEditor folders
 * under external storage. setUp creates those folders. Each test writes files with ffmpeg, or as
 * zero-filled blanks of a chosen size, then opens the screen and works on list rows and the
 * dialogs they show. A shared file is read back through the content resolver to check that the
 * whole file is served. A delete is confirmed with btn_p, then checked on disk and in the
 * adapter's count. ShadowMediaPlayer is given the duration or the error for each file's
 * FileProvider Uri, and idleFor moves the main looper's clock to drive the time labels. A file
 * meant for the second row is given an older timestamp, so rows are expected newest first.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

/** My creations: the three tabs over what the tools saved, as the app opens the screen after a job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private File videos, audios, images;

    @Before
    public void setUp() {
        // The three folders under VidEditor are where the screen looks for saved videos, audio and
        // images.
        File root = new File(Environment.getExternalStorageDirectory(), "VidEditor");
        videos = new File(root, "Videos");
        audios = new File(root, "Audios");
        images = new File(root, "Images");
        videos.mkdirs();
        audios.mkdirs();
        images.mkdirs();
    }

    /**
     * Idling after start lets the screen's posted work finish before a test reads the lists.
     */
    private static MainActivity open() {
        MainActivity main = UserFlow.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        UserFlow.idle();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the ACTION_SEND intent carried inside a chooser, failing if the next started intent
     * is not a chooser.
     */
    private static Intent shared(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The shared stream is the file itself, served by the app's file provider. */
    private static void assertServes(Intent send, File file) throws Exception {
        // Counts the bytes read from the Uri and expects exactly the file's length.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // a file:// Uri would throw FileUriExposedException on API 24+
        assertEquals("content", stream.getScheme());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream);
        long n = 0;
        while (in.read() >= 0) {
            n++;
        }
        in.close();
        assertEquals(file.length(), n);
    }

    /** Presses Yes in the delete confirmation. */
    private static void confirm() {
        // btn_p is the dialog's Yes button, and the idle lets the delete and the list refresh run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        UserFlow.idle();
    }

    private static void ffmpeg(String... args) throws Exception {
        // The output is merged and the stdin closed; only a zero exit is checked.
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
    }

    @Test
    public void videosTabListsPlaysSharesAndDeletes() throws Exception {
        File clip = FfmpegTestSupport.makeClip(videos);
        UserFlow.registerMedia(clip);
        MainActivity main = open();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.video_list);
        View row = list.getChildAt(0);
        assertEquals("clip", text(row, R.id.txtAudioTitle));
        // The 4 s clip should show its length as 00:04.
        assertEquals("00:04", text(row, R.id.textDURATION));
        // The size is whole kilobytes from integer division; for example, 20000 bytes shows as 19
        // KB.
        assertEquals(clip.length() / 1024 + " KB", text(row, R.id.txtSize));
        assertNotNull(((ImageView) row.findViewById(R.id.imgIconVideo)).getDrawable());

        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // With an activity available, a tap should send ACTION_VIEW for the clip's path.
        assertEquals(clip.getPath(), play.getData().getPath());

        row.findViewById(R.id.imgIconshare).performClick();
        Intent send = shared(main);
        assertEquals("video/*", send.getType());
        assertServes(send, clip);

        row.findViewById(R.id.imgIcondelete).performClick();
        confirm();
        assertFalse(clip.exists());
        // The row should leave the adapter as well as the disk.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void videoWithoutPlayerPlaysInDialog() throws Exception {
        File clip = FfmpegTestSupport.makeClip(videos);
        UserFlow.registerMedia(clip);
        // With activity checking on, no activity resolves the view intent, so the screen falls
        // back to its own player dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = open();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.video_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("clip", text(player.getWindow().getDecorView(), R.id.txtAudioTitle));
        // Its Edit button is followed into the editor by EditorActivityTest.editButtonInMainActivityOpensEditor.
        TextView time = (TextView) player.findViewById(R.id.txtTime);
        // Lets the player's time refresh run before the dialog is closed with Back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isShowing());
        // the closed player's times are no longer refreshed
        time.setText("closed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("closed", time.getText().toString());
    }

    @Test
    public void audioTabListsPlaysSharesAndDeletes() throws Exception {
        File mp3 = FfmpegTestSupport.makeMp3(audios, "tone.mp3", 2);
        UserFlow.registerMedia(mp3);
        MainActivity main = open();
        // The media player is given this FileProvider Uri, so the duration is registered for
        // exactly that source.
        Uri served = FileProvider.getUriForFile(main, "com.pribelio.laazyvidrotate.provider", mp3);
        int millis = (int) (FfmpegTestSupport.duration(mp3) * 1000);
        // The duration comes from ffprobe, so the shadow reports the mp3's real length, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, served), new ShadowMediaPlayer.MediaInfo(millis, 0));
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.audio_list);
        View row = list.getChildAt(0);
        assertEquals("tone", text(row, R.id.txtAudioTitle));
        assertEquals(mp3.length() / 1024 + " KB", text(row, R.id.txtSize));

        list.performItemClick(row, 0, 0);
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("tone", text(player.getWindow().getDecorView(), R.id.txtAudioTitle));
        TextView time = (TextView) player.findViewById(R.id.txttime);
        // After 1.1 s of play the label shows 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01", time.getText().toString());
        player.findViewById(R.id.btnplay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // btnplay pauses, so two more seconds leave the label at 00:01.
        assertEquals("00:01", time.getText().toString());
        player.findViewById(R.id.btndeleteaudio).performClick();
        // btndeleteaudio closes the player dialog.
        assertFalse(player.isShowing());

        row.findViewById(R.id.imgIconshare).performClick();
        assertServes(shared(main), mp3);

        row.findViewById(R.id.imgIcondelete).performClick();
        confirm();
        assertFalse(mp3.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Each audio dialog starts playing and its button pauses; closing frees its player; a file the player can't open is refused. */
    @Test
    public void eachAudioDialogStartsAfreshAndAnUnplayableFileIsRefused() throws Exception {
        File mp3 = FfmpegTestSupport.makeMp3(audios, "tone.mp3", 5);
        // A 2048-byte blank, 10 s older than the tone, so it is the second row.
        blank(audios, "broken.mp3", 2048).setLastModified(mp3.lastModified() - 10000);
        final ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Records every MediaPlayer the screen creates, to count them and read the last one's
        // state.
        ShadowMediaPlayer.setCreateListener((made, shadow) -> players.add(shadow));
        MainActivity main = open();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, FileProvider.getUriForFile(main,
                "com.pribelio.laazyvidrotate.provider", mp3)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Opening the blank through its Uri throws, standing for a file the player cannot read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, FileProvider.getUriForFile(main,
                "com.pribelio.laazyvidrotate.provider", new File(audios, "broken.mp3"))), new IOException("unsupported"));
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.audio_list);
        // The same row is opened twice; each time it must start, pause at 00:01 and end its own
        // player when closed.
        for (int open = 0; open < 2; open++) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            Dialog player = ShadowDialog.getLatestDialog();
            TextView time = (TextView) player.findViewById(R.id.txttime);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            player.findViewById(R.id.btnplay).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals("00:01", time.getText().toString());
            player.findViewById(R.id.btndeleteaudio).performClick();
            UserFlow.idle();
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        }
        // One player per dialog: none is made when the screen opens, and none is shared between
        // the two opens.
        assertEquals(2, players.size());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping the unreadable row should give the load-failed toast.
        assertEquals(main.getString(R.string.error_audio_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesTabShowsSharesAndDeletes() throws Exception {
        File jpg = new File(images, "snap.jpg");
        File gif = new File(images, "anim.gif");
        ffmpeg("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5", "-frames:v", "1", jpg.getPath());
        ffmpeg("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=5", gif.getPath());
        // The gif is made 10 s older, so it is the second grid item.
        gif.setLastModified(jpg.lastModified() - 10000);
        // the device's media index: here it only notes which rows the app drops
        final ArrayList<String> dropped = new ArrayList<String>();
        // A provider registered under the "media" authority, so the app's deletes from the media
        // index reach it; only delete does anything, recording its first selection argument.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public int delete(Uri u, String s, String[] a) { dropped.add(a[0]); return 1; }
        });
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        UserFlow.idle();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridView2);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog gifDialog = ShadowDialog.getLatestDialog();
        // A gif opens in a dialog that shows the gif view.
        assertEquals(View.VISIBLE, gifDialog.findViewById(R.id.imgViewgif).getVisibility());
        gifDialog.findViewById(R.id.btncanclepic).performClick();

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog photo = ShadowDialog.getLatestDialog();
        assertEquals("snap", text(photo.getWindow().getDecorView(), R.id.txtImageTitle));
        ImageView zoom = (ImageView) photo.findViewById(R.id.imgView);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertNotNull(zoom.getDrawable());
        photo.findViewById(R.id.imgShare).performClick();
        Intent send = shared(main);
        assertEquals("image/*", send.getType());
        assertServes(send, jpg);

        photo.findViewById(R.id.btndeleteImage).performClick();
        assertFalse(jpg.exists());
        // The media index delete should name the removed jpg's path.
        assertEquals(jpg.getPath(), dropped.get(0));
        // The grid is looked up again and should now hold only the gif.
        assertEquals(1, ((AdapterView<?>) main.findViewById(R.id.gridView2)).getAdapter().getCount());
    }

    @Test
    public void tabsSwitchByTapAndSwipeAndEmptyCardGoesHome() throws Exception {
        MainActivity main = open();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The tabs view's first child holds one view per tab, in page order.
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Images", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(1).performClick();
        UserFlow.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        // A drag from 90% to 10% of the pager's width should move one page forward, from 1 to 2.
        UserFlow.drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        UserFlow.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());

        // With no images, the Images page shows its card, which should open the home screen and
        // finish this one.
        View card = ((View) main.findViewById(R.id.gridView2).getParent()).findViewById(R.id.cv_wc_screen);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Makes a file of the given length with no media content, so no length can be read from it.
     */
    private static File blank(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(size);
        out.close();
        return file;
    }

    /** Rows are labelled from the file: long names cut, MB above 1024 KB, unknown size and length. */
    @Test
    public void rowLabelsAndReloadRules() throws Exception {
        // 1536 KB shows as "1 MB", since 1536 / 1024 = 1. The 25-character name is cut to its
        // first 19 characters followed by "..".
        blank(videos, "holiday_trip_with_friends.mp4", 1536 * 1024).setLastModified(2000000000000L);
        // 300 bytes is under 1 KB, so the row should show the unknown label instead of a size.
        blank(videos, "tiny.mp4", 300).setLastModified(1000000000000L);
        // 2100 KB shows as "2 MB", since 2100 / 1024 = 2.
        blank(audios, "song.mp3", 2100 * 1024);
        // lists left from an earlier visit are rebuilt from the folders
        AppUtils.videoPaths.add("/gone/old.mp4");
        AppUtils.audioPaths.add("/gone/old.mp3");
        MainActivity main = open();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.video_list);
        assertEquals(2, list.getAdapter().getCount());
        View big = list.getAdapter().getView(0, null, list);
        assertEquals("holiday_trip_with_f..", text(big, R.id.txtAudioTitle));
        assertEquals("1 MB", text(big, R.id.txtSize));
        assertEquals(main.getString(R.string.lbl_unknown), text(big, R.id.textDURATION));
        View tiny = list.getAdapter().getView(1, null, list);
        assertEquals(main.getString(R.string.lbl_unknown), text(tiny, R.id.txtSize));
        AdapterView<?> songs = (AdapterView<?>) main.findViewById(R.id.audio_list);
        assertEquals(1, songs.getAdapter().getCount());
        assertEquals("2 MB", text(songs.getAdapter().getView(0, null, songs), R.id.txtSize));
    }

    /** A list row reused for an .flv video shows that video and deletes it, not the row's earlier one. */
    @Test
    public void aRowReusedForAnFlvVideoStandsForThatVideo() throws Exception {
        File mp4 = blank(videos, "first.mp4", 2048);
        File flv = blank(videos, "second.flv", 3072);
        flv.setLastModified(mp4.lastModified() - 10000);
        MainActivity main = open();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.video_list);
        // Row 0's view is passed back as the convert view for position 1, which is the older .flv
        // file.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("second", text(row, R.id.txtAudioTitle));
        assertEquals("3 KB", text(row, R.id.txtSize));
        row.findViewById(R.id.imgIcondelete).performClick();
        confirm();
        assertFalse(flv.exists());
        // Only the file shown in the reused row is deleted.
        assertTrue(mp4.exists());
    }
}
